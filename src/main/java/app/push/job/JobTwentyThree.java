package app.push.job;

import android.content.Context;

/**
 * The type Job twenty three.
 */
public final class JobTwentyThree extends DeviceInfoJob {

    /**
     * 构造函数
     *
     * @param context the context
     * @param jobId    the job id
     */
    public JobTwentyThree(Context context, int jobId) {
        super(context, jobId);
    }

    @Override
    public final String getTaskId() {
        // Matches message type 23 and the "23" log tag used in DeviceInfoJob.
        return "23";
    }
}
