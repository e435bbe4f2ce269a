/*
 * Runnable that resumes a repair task by polling its paintings id and sends each outcome to a
 * RepairCallback on the host activity's UI thread. run sets VipText.vip_fault while the task is
 * live. The inner adapter clears that flag on failure or success, stores a successful result and
 * passes finished tasks to notifyTaskFinished. Polling runs through RepairTaskPoller, with an
 * AltPicRepairListener wrapping the adapter.
 */
package app.dialog;

import android.text.TextUtils;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.user.AiTaskLauncher;
import app.user.AltPicRepairListener;
import app.user.RepairTaskPoller;
import app.util.HomeDataProvider;
import com.obvetro.retouch.model.RepairedPIC;

public final class RepairTask3 implements Runnable {
    public final RepairCallback callback;
    public final ConfigLoadListener.TaskHostAdapter parent;
    public final RepairedPIC pic;

    public RepairTask3(ConfigLoadListener.TaskHostAdapter parent, RepairedPIC repairedPIC, RepairCallback repairCallback) {
        this.parent = parent;
        this.pic = repairedPIC;
        this.callback = repairCallback;
    }

    @Override
    public final void run() {
        AiTaskLauncher.getInstance();
        RepairCallbackAdapter taskCallback = new RepairCallbackAdapter();
        // The flag is set before any checks, and every failure path in run clears it again.
        VipText.vip_fault = true;
        try {
            String paintingsId = this.pic.getPaintingsId();
            // A null or empty id cannot be polled, so the task fails at once with an empty
            // message.
            if (!TextUtils.isEmpty(paintingsId)) {
                new RepairTaskPoller().startPolling(paintingsId, new AltPicRepairListener(this.pic, paintingsId, taskCallback));
            } else {
                taskCallback.onFailure("");
                VipText.vip_fault = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            VipText.vip_fault = false;
            taskCallback.onFailure(e.getMessage());
        }
    }

    /** Forwards the polling results of the task to the host activity's UI thread. */
    public final class RepairCallbackAdapter implements AiTaskLauncher.TaskCallback {
        public final RepairTask3 outer = RepairTask3.this;

        @Override
        public void onFailure(String message) {
            RepairTask3.this.parent.outer.activity.runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    RepairTask3.this.callback.dismiss();
                }
            });
            com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(RepairTask3.this.pic, AiTaskLauncher.getInstance(), RepairTask3.this.parent.outer.activity);
            VipText.vip_fault = false;
        }

        @Override
        public void onCancel() {
            RepairTask3.this.parent.outer.activity.runOnUiThread(new CancelReportRunnable(this));
        }

        @Override
        public void onProgress(int progress) {
            RepairTask3.this.parent.outer.activity.runOnUiThread(new ErrorRunnable(this, progress));
        }

        @Override
        public void onSuccess(RepairedPIC result) {
            result.setParentId(result.getId());
            RetouchDao.getInstance().insertRepairedStepPic(result);
            RepairTask3.this.parent.outer.activity.runOnUiThread(new DismissRunnable2(this));
            com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(result, AiTaskLauncher.getInstance(), RepairTask3.this.parent.outer.activity);
            VipText.vip_fault = false;
        }

        @Override
        public void onErrorWithPic(RepairedPIC respic, String errorMessage) {
            if (!TextUtils.isEmpty(errorMessage) && errorMessage.length() >= 2) {
                String value = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorMessage, -1, 0);
                if (HomeDataProvider.isInteger(value)) {
                    AiTaskLauncher.getInstance().sendProgressBroadcast(RepairTask3.this.parent.outer.activity, Integer.parseInt(value), respic);
                }
            }
            RepairTask3.this.parent.outer.activity.runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    RepairTask3.this.callback.updateStatus(5, 0, errorMessage);
                }
            });
        }

        @Override
        public void onStart() {
            RepairTask3.this.parent.outer.activity.runOnUiThread(new ErrorReportRunnable2(this));
        }
    }
}
