/*
 * Runs the same face-check-then-render flow for the repair screen, using
 * RepairNewCartoonActivity's currentPath and selectedModel and posting the
 * CustomCartoonTaskRunnable codes to that activity's handler. A path with no face, or a check that
 * throws, ends the task with check_error before any render starts. Render callbacks only post
 * messages, except success, which first calls successEvent(38).
 */
package app.cartoon;

import android.os.Message;

import com.obvetro.retouch.activity.repair.cartoon.RepairNewCartoonActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.RemoteApi;

/**
 * Submits the actual repair task for the chosen model: verifies a face is
 * present, then starts the render while streaming progress/result back to the
 * UI via the activity's handler.
 */
public final class CartoonRepairTask implements Runnable {
    public final RepairNewCartoonActivity activity;

    public CartoonRepairTask(RepairNewCartoonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // A count of zero or less also sends check_error and stops.
            int faceCount = RemoteApi.getInstance().detectFace(this.activity.currentPath);
            if (faceCount < 1) {
                this.activity.handler.sendEmptyMessage(CustomCartoonTaskRunnable.check_error);
                return;
            }
        } catch (Exception ignored) {
            // An exception from detectFace is folded into check_error without logging, so a failed
            // request looks the same as a photo with no face.
            this.activity.handler.sendEmptyMessage(CustomCartoonTaskRunnable.check_error);
            return;
        }
        // The model is read once, after the face check, so a selection changed during the check is
        // used, but one changed after rendering starts is not.
        AIModel model = this.activity.selectedModel;
        AiTaskLauncher.getInstance().startModelRender(
                this.activity.currentPath,
                model,
                new AiTaskLauncher.TaskCallback() {
                    @Override
                    public final void onFailure(String errorMsg) {
                        // The failure text goes in obj for the handler to read as a String.
                        Message msg = CartoonRepairTask.this.activity.handler.obtainMessage();
                        msg.what = CustomCartoonTaskRunnable.error;
                        msg.obj = errorMsg;
                        CartoonRepairTask.this.activity.handler.sendMessage(msg);
                    }

                    @Override
                    public final void onCancel() {
                        // Cancel is posted as process_recover, not as error.
                        Message msg = CartoonRepairTask.this.activity.handler.obtainMessage();
                        msg.what = CustomCartoonTaskRunnable.process_recover;
                        CartoonRepairTask.this.activity.handler.sendMessage(msg);
                    }

                    @Override
                    public final void onProgress(int progress) {
                        Message msg = CartoonRepairTask.this.activity.handler.obtainMessage();
                        msg.what = CustomCartoonTaskRunnable.process_inform;
                        // Progress rides in arg1, so no object is created for each update.
                        msg.arg1 = progress;
                        CartoonRepairTask.this.activity.handler.sendMessage(msg);
                    }

                    // Errors that carry a picture are ignored. Only onFailure sends error.
                    @Override
                    public final void
                    onErrorWithPic(RepairedPIC repairedPIC, String errorMsg) {
                    }

                    @Override
                    public final void onStart() {
                        Message msg = CartoonRepairTask.this.activity.handler.obtainMessage();
                        msg.what = CustomCartoonTaskRunnable.process_open;
                        CartoonRepairTask.this.activity.handler.sendMessage(msg);
                    }

                    @Override
                    public final void onSuccess(RepairedPIC repairedPIC) {
                        // successEvent(38) runs on the callback's thread before complete is
                        // posted, so it always happens before the handler sees the picture.
                        CartoonRepairTask.this.activity.successEvent(38);
                        Message msg = CartoonRepairTask.this.activity.handler.obtainMessage();
                        msg.what = CustomCartoonTaskRunnable.complete;
                        msg.obj = repairedPIC;
                        CartoonRepairTask.this.activity.handler.sendMessage(msg);
                    }
                }
        );
    }
}
