/*
 * Runnable that regenerates an image for a stored RepairedPIC. It deletes earlier results with the
 * same paintings id, then starts a new generation with the pic's saved settings. Progress and
 * outcomes are sent to a RepairCallback on the host activity's UI thread. Failure and success also
 * call notifyTaskFinished and clear VipText.vip_fault.
 */
package app.dialog;

import android.text.TextUtils;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;
import com.obvetro.retouch.model.RepairedPIC;

public final class RepairTask4 implements Runnable {
    public final RepairCallback callback;
    /**
     * flag1, flag2, flag3 and index are passed through unchanged to startImageGeneration.
     */
    public final boolean flag1;
    public final boolean flag2;
    public final boolean flag3;
    public final int index;
    public final ConfigLoadListener.TaskHostAdapter parent;
    public final RepairedPIC pic;

    public RepairTask4(ConfigLoadListener.TaskHostAdapter parent, RepairedPIC repairedPIC, boolean z3, boolean z4, boolean z5, int i, RepairCallback repairCallback) {
        this.parent = parent;
        this.pic = repairedPIC;
        this.flag1 = z3;
        this.flag2 = z4;
        this.flag3 = z5;
        this.index = i;
        this.callback = repairCallback;
    }

    @Override
    public final void run() {
        // Deletion runs on the thread running this task and finishes before generation starts.
        RetouchDao.getInstance().deleteRepairedPicByPaintingsId(this.pic.getPaintingsId());
        // The describe value fills two arguments and 0.5 is a fixed argument; the other values
        // come from the pic or from this task's fields.
        AiTaskLauncher.getInstance().startImageGeneration(false, this.parent.outer.activity, this.pic.getDescribe(), this.pic.getDescribe(), this.pic.getOriginal_path(), this.pic.getShape(), this.pic.isEnhance(), 0.5d, this.pic.getModel(), this.pic.getTitle(), this.pic.getLora(), this.flag1, this.flag2, this.flag3, this.index, this.pic.getType(), new AiTaskLauncher.TaskCallback() {
            @Override
            public void onFailure(String message) {
                RepairTask4.this.parent.outer.activity.runOnUiThread(new Runnable() {

                    @Override
                    public final void run() {
                        RepairTask4.this.callback.dismiss();
                    }
                });
                com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(RepairTask4.this.pic, AiTaskLauncher.getInstance(), RepairTask4.this.parent.outer.activity);
                VipText.vip_fault = false;
            }

            @Override
            public void onCancel() {
                RepairTask4.this.parent.outer.activity.runOnUiThread(new ReportStatus4Runnable(this));
            }

            @Override
            public void onProgress(int progress) {
                RepairTask4.this.parent.outer.activity.runOnUiThread(new ProgressReportRunnable(this, progress));
            }

            @Override
            public void onSuccess(RepairedPIC result) {
                RepairTask4.this.parent.outer.activity.runOnUiThread(new CallbackRunnable5(this));
                com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(result, AiTaskLauncher.getInstance(), RepairTask4.this.parent.outer.activity);
                VipText.vip_fault = false;
            }

            @Override
            public void onErrorWithPic(RepairedPIC respic, String errorMessage) {
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.length() >= 2) {
                    String value = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorMessage, -1, 0);
                    if (HomeDataProvider.isInteger(value)) {
                        AiTaskLauncher.getInstance().sendProgressBroadcast(RepairTask4.this.parent.outer.activity, Integer.parseInt(value), respic);
                    }
                }
                RepairTask4.this.parent.outer.activity.runOnUiThread(new Runnable() {

                    @Override
                    public final void run() {
                        RepairTask4.this.callback.updateStatus(5, 0, errorMessage);
                    }
                });
            }

            @Override
            public void onStart() {
                RepairTask4.this.parent.outer.activity.runOnUiThread(new ReportStatus3Runnable(this));
            }
        });
    }
}
