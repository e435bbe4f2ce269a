/*
 * Starts polling a repair job for one picture and relays each outcome to a RepairCallback on the
 * UI thread. run builds a TaskCallback whose handlers post work through the activity's
 * runOnUiThread. On success or failure, the handler also reports task completion through
 * ViewHelpers. VipText.autoRenewEnabled is raised before polling and lowered on success, on
 * failure, when the id is empty and when setup throws; an empty id or an exception reports failure
 * at once.
 */
package app.dialog;

import android.text.TextUtils;

import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.model.RepairedPIC;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.PicRepairListener;
import app.user.RepairTaskPoller;
import app.util.HomeDataProvider;

public final class RepairTask5 implements Runnable {
    public final TaskHostAdapter owner;
    public final RepairedPIC pic;
    public final RepairCallback callback;

    public RepairTask5(TaskHostAdapter host, RepairedPIC repairedPIC, RepairCallback repairCallback) {
        this.owner = host;
        this.pic = repairedPIC;
        this.callback = repairCallback;
    }

    @Override
    public final void run() {
        AiTaskLauncher launcher = AiTaskLauncher.getInstance();
        MainActivity mainActivity = this.owner.outer.activity;
        final RepairedPIC repairedPIC = this.pic;
        AiTaskLauncher.TaskCallback taskCallback = new AiTaskLauncher.TaskCallback() {
            @Override
            public void onSuccess(RepairedPIC result) {
                // The UI work is posted, while the completion notice below runs directly in this
                // handler.
                owner.outer.activity.runOnUiThread(new ReturnRunnable(this));
                com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(result, AiTaskLauncher.getInstance(), owner.outer.activity);

                VipText.autoRenewEnabled = false;
            }

            @Override
            public void onFailure(String errMsg) {
                owner.outer.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail();
                    }
                });
                // Uses the picture captured by the task, because no result picture exists on
                // failure.
                com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(pic, AiTaskLauncher.getInstance(), owner.outer.activity);

                VipText.autoRenewEnabled = false;
            }

            @Override
            public void onErrorWithPic(RepairedPIC pic, String errMsg) {
                // 提示信息中可能包含错误码，需要提取出来
                if (!TextUtils.isEmpty(errMsg) && errMsg.length() >= 2) {
                    // Messages shorter than 2 characters skip code extraction, but the status
                    // update below still runs.
                    String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errMsg, -1, 0);
                    if (HomeDataProvider.isInteger(code)) {
                        AiTaskLauncher.getInstance().sendProgressBroadcast(owner.outer.activity, Integer.parseInt(code), pic);
                    }
                }
                owner.outer.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 5 carries the raw message; this path does not change the
                        // auto-renew flag.
                        callback.updateStatus(5, 0, errMsg);
                    }
                });
            }

            @Override
            public void onProgress(int status) {
                owner.outer.activity.runOnUiThread(new ReportStatus2Runnable(this, status));
            }

            @Override
            public void onStart() {
                owner.outer.activity.runOnUiThread(new TaskStartRunnable(this));
            }

            @Override
            public void onCancel() {
                owner.outer.activity.runOnUiThread(new TaskCancelRunnable(this));
            }
        };
        launcher.getClass();
        VipText.autoRenewEnabled = true;
        try {
            String productId = pic.getPaintingsId();
            if (!TextUtils.isEmpty(productId)) {

                new RepairTaskPoller().startPolling(productId, new PicRepairListener(pic, productId, taskCallback));
            } else {
                // An empty paintings id fails at once with an empty message instead of polling.
                taskCallback.onFailure("");
                VipText.autoRenewEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            VipText.autoRenewEnabled = false;
            // Setup exceptions become a failure carrying the exception message, which can be null.
            taskCallback.onFailure(e.getMessage());
        }
    }
}
