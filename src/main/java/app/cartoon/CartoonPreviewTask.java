/*
 * Runs a face check and then a render for the preview screen: RemoteApi.detectFace counts faces in
 * the activity's originalPath, and only a count of at least one leads to
 * AiTaskLauncher.startModelRender with the same path and the activity's model. Every render
 * callback becomes a Message for the activity's handler, using the CustomCartoonTaskRunnable codes
 * that CartoonPreviewHandler reads, so views change only on the handler's looper. originalPath and
 * model are read when run executes, not when the task is built.
 */
package app.cartoon;

import android.os.Message;

import com.obvetro.retouch.activity.repair.cartoon.HistoryNewCartoonPreviewActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.RemoteApi;

/**
 * Generates the cartoon preview: verifies a face is present, then starts
 * the render while streaming progress/result back to the UI via the activity's handler.
 */
public final class CartoonPreviewTask implements Runnable {
    public final HistoryNewCartoonPreviewActivity activity;

    public CartoonPreviewTask(HistoryNewCartoonPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // A count of zero or less sends check_error and ends the task before any render starts.
            int faceNumber = RemoteApi.getInstance().detectFace(this.activity.originalPath);
            if (faceNumber < 1) {
                this.activity.handler.sendEmptyMessage(CustomCartoonTaskRunnable.check_error);
                return;
            }
        } catch (Exception ignored) {
            // A face check that throws is reported the same way as a photo with no face, so the UI
            // shows the same no-face warning; only this path prints a stack trace.
            ignored.printStackTrace();
            this.activity.handler.sendEmptyMessage(CustomCartoonTaskRunnable.check_error);
            return;
        }

        AiTaskLauncher.getInstance().startModelRender(
                this.activity.originalPath,
                this.activity.model,
                new AiTaskLauncher.TaskCallback() {
                    @Override
                    public final void onFailure(String errorMsg) {
                        // obtainMessage returns a pooled Message already aimed at this handler;
                        // the error text rides in obj and is cast back to String there.
                        Message msg = CartoonPreviewTask.this.activity.handler.obtainMessage();
                        msg.what = CustomCartoonTaskRunnable.error;
                        msg.obj = errorMsg;
                        CartoonPreviewTask.this.activity.handler.sendMessage(msg);
                    }

                    @Override
                    public final void onCancel() {
                        Message msg = CartoonPreviewTask.this.activity.handler.obtainMessage();
                        // Cancel maps to process_recover, which the handler shows as presenter
                        // state 4 without dismissing the presenter.
                        msg.what = CustomCartoonTaskRunnable.process_recover;
                        CartoonPreviewTask.this.activity.handler.sendMessage(msg);
                    }

                    @Override
                    public final void onProgress(int progress) {
                        Message msg = CartoonPreviewTask.this.activity.handler.obtainMessage();
                        msg.what = CustomCartoonTaskRunnable.process_inform;
                        // Progress goes in arg1, which the handler passes to presenter state 2.
                        msg.arg1 = progress;
                        CartoonPreviewTask.this.activity.handler.sendMessage(msg);
                    }

                    // Errors that carry a picture are ignored here. Only onFailure reports a
                    // failure (error).
                    @Override
                    public final void
                    onErrorWithPic(RepairedPIC repairedPIC, String errorMsg) {
                    }

                    @Override
                    public final void onStart() {
                        Message msg = CartoonPreviewTask.this.activity.handler.obtainMessage();
                        msg.what = CustomCartoonTaskRunnable.process_open;
                        CartoonPreviewTask.this.activity.handler.sendMessage(msg);
                    }

                    @Override
                    public final void onSuccess(RepairedPIC repairedPIC) {
                        Message msg = CartoonPreviewTask.this.activity.handler.obtainMessage();
                        msg.what = CustomCartoonTaskRunnable.complete;
                        // The picture travels in obj; the handler shows it in a dialog or passes
                        // it on as an Intent extra.
                        msg.obj = repairedPIC;
                        CartoonPreviewTask.this.activity.handler.sendMessage(msg);
                    }
                }
        );
    }
}
