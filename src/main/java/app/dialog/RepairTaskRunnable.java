/*
 * Resumes an AI repair task for one RepairedPIC and bridges the launcher's callbacks to the UI.
 * run sets VipText.autoRenewEnabled, then resumes the painting by its id through
 * PaintingStatusListener. That call wraps a TaskCallback in an ImageListRepairListener. Progress,
 * success, failure, cancel and start are each posted to the MainActivity's UI thread through small
 * runnables. Success and failure also notify task completion and clear the flag on the calling
 * thread.
 */
package app.dialog;

import android.text.TextUtils;

import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.ImageListRepairListener;
import app.user.PaintingStatusListener;
import app.util.HomeDataProvider;

public final class RepairTaskRunnable implements Runnable {

    public final RepairedPIC pic;
    public final RepairCallback callback;
    public final TaskHostAdapter outer;

    public RepairTaskRunnable(TaskHostAdapter outer, RepairedPIC pic, RepairCallback callback) {
        this.outer = outer;
        this.pic = pic;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AiTaskLauncher launcher = AiTaskLauncher.getInstance();
        MainActivity activity = this.outer.owner.activity;
        // This anonymous callback captures this runnable, so every event can reach
        // outer.owner.activity and the caller's RepairCallback.
        AiTaskLauncher.TaskCallback taskCallback = new AiTaskLauncher.TaskCallback() {
            @Override
            public final void onProgress(int progress) {
                RepairTaskRunnable.this.outer.owner.activity.runOnUiThread(new ProgressRunnable3(this, progress));
            }

            @Override
            public final void onSuccess(RepairedPIC pic) {
                RepairTaskRunnable.this.outer.owner.activity.runOnUiThread(new ForwardRunnable(this));
                com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(pic, AiTaskLauncher.getInstance(), RepairTaskRunnable.this.outer.owner.activity);
                VipText.autoRenewEnabled = false;
            }

            @Override
            public final void onFailure(String msg) {
                RepairTaskRunnable.this.outer.owner.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        RepairTaskRunnable.this.callback.onFailed();
                    }
                });
                com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(RepairTaskRunnable.this.pic, AiTaskLauncher.getInstance(), RepairTaskRunnable.this.outer.owner.activity);
                VipText.autoRenewEnabled = false;
            }

            @Override
            public final void onErrorWithPic(RepairedPIC pic, String msg) {
                // Messages shorter than two characters are ignored. Otherwise the trimmed text is
                // parsed, and only if it is an integer is it broadcast as progress for the given
                // pic.
                if (!TextUtils.isEmpty(msg) && msg.length() >= 2) {
                    msg = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(msg, -1, 0);
                    if (HomeDataProvider.isInteger(msg)) {
                        AiTaskLauncher.getInstance().sendProgressBroadcast(RepairTaskRunnable.this.outer.owner.activity, Integer.parseInt(msg), pic);
                    }
                }
            }

            @Override
            public final void onCancel() {
                RepairTaskRunnable.this.outer.owner.activity.runOnUiThread(new ReportCancelTask(this));
            }

            @Override
            public final void onStart() {
                RepairTaskRunnable.this.outer.owner.activity.runOnUiThread(new ReportTask(this));
            }
        };
        // Set before the task starts. It is cleared again in onSuccess, in onFailure and in the
        // missing-id branch.
        VipText.autoRenewEnabled = true;
        String taskId = this.pic.getPaintingsId();
        if (!TextUtils.isEmpty(taskId)) {
            new PaintingStatusListener().resume(taskId, new ImageListRepairListener(this.pic, taskId, taskCallback));
        } else {
            // Without a painting id the task cannot be resumed. The failure goes through the same
            // callback, so the caller's onFailed still runs on the UI thread.
            taskCallback.onFailure("画作制作失败~");
            VipText.autoRenewEnabled = false;
        }
    }
}
