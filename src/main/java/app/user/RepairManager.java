/*
 * Starts one repair job and leaves the polling to RepairHandler. start refuses while
 * VipText.autoRenewEnabled is set; otherwise it sets the flag and, on TaskExecutor, inserts a
 * STARTED RepairedPIC record, asks AiApiClient to start the task and posts message 101 so that
 * polling begins two seconds later, or posts message 4 on failure.
 */
package app.user;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.util.AiApiClient;

public final class RepairManager {

    public interface RepairListener {
        void onStart();

        void onCreated(long resultId);

        void onComplete();

        void onError(String errorMsg);
    }


    /**
     * Task id returned by the server; PollTask reads it for each poll.
     */
    public String paintingsId = "";
    /**
     * Id of the inserted record; RepairHandler updates that record on success or failure.
     */
    public long recordId = 0;
    public RepairListener listener;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread.
     */
    public RepairHandler handler;
    public static RepairManager instance;

    public RepairManager() {
        handler = new RepairHandler(this, Looper.getMainLooper());
    }

    public final void start(String originSrcPath, String currentRepairType, RepairListener repairListener) {
        // The flag acts as a busy guard, so a second start is rejected while one is running.
        if (VipText.autoRenewEnabled) {
            repairListener.onError("当前有任务在执行，请稍后重试~");
            return;
        }

        VipText.autoRenewEnabled = true;
        // Cleared so that an id from an earlier job cannot be polled.
        this.paintingsId = "";
        this.listener = repairListener;
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                RepairedPIC recordVideoRecord = new RepairedPIC();
                recordVideoRecord.setCreateTime(System.currentTimeMillis());
                recordVideoRecord.setUpdateTime(System.currentTimeMillis());
                recordVideoRecord.setPaintingsStatus("STARTED");
                // Still "" at this point, because the id is known only after the request below.
                recordVideoRecord.setPaintingsId(paintingsId);
                recordVideoRecord.setDescribe(currentRepairType);
                recordVideoRecord.setResourceType(-99);
                recordVideoRecord.setOriginal_path(originSrcPath);
                recordVideoRecord.setType(32);
                // Assigned on the executor thread before any message that reads it is posted.
                recordId = RetouchDao.getInstance().insertRepairedPic(recordVideoRecord);
                try {

                    String currentRepairId = AiApiClient.getInstance().startSingleTask(originSrcPath, currentRepairType);
                    paintingsId = currentRepairId;
                } catch (TaskException e) {
                    e.printStackTrace();
                    String errorMsg = e.getMessage();
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    msg.obj = errorMsg;
                    // The failure is posted after 2 seconds with the exception's message as obj.
                    handler.sendMessageDelayed(msg, 2000);
                    return;
                }

                // An empty id posts code 4 with a null obj.
                if (TextUtils.isEmpty(paintingsId)) {
                    handler.sendEmptyMessage(4);
                    return;
                }

                handler.sendEmptyMessageDelayed(101, 2000);

            }
        });

    }

}
