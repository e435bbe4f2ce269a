/*
 * Reads "blessing_video_free_number" from the remote parameters and stores it in
 * activity.freeUseCount only when it is a positive integer. In every other case the activity keeps
 * its current value.
 */
package app.blessing;

import android.text.TextUtils;

import app.ai.state.RemoteParams;
import app.util.HomeDataProvider;
import com.obvetro.retouch.activity.repair.video.BlessingVideoMakeActivity;

public final class LoadFreeNumberTask implements Runnable { // 从远程参数中加载免费能做次数
    public final BlessingVideoMakeActivity activity;

    public LoadFreeNumberTask(BlessingVideoMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String freeNumStr = RemoteParams.loadParams().get("blessing_video_free_number");
        // Emptiness and isInteger are checked before parseInt; e.g. "3" sets freeUseCount to 3,
        // while "0", "-2" or "" leave it unchanged.
        if (!TextUtils.isEmpty(freeNumStr) && HomeDataProvider.isInteger(freeNumStr) && Integer.parseInt(freeNumStr) > 0) {
            int freeNum = Integer.parseInt(freeNumStr);
            activity.freeUseCount = freeNum;
        }
    }
}
