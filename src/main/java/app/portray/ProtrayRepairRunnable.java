/*
 * Starts the AI painting task for the portrait-making activity with feature code 37, the user's
 * selected path, the downloaded model file's absolute path and the activity's model. The callback
 * does no UI work itself. It wraps each event in a Message sent to the activity's handler, where
 * ProtrayMakingHandler acts on it: progress is 103 with arg1, success 101 with the RepairedPIC,
 * failure 102 with the text, start 104 and cancel 106.
 */
package app.portray;

import android.os.Message;

import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;

import app.user.AiTaskLauncher;

public final class ProtrayRepairRunnable implements Runnable {
    public final ModelLoadListener owner;
    public final File file;

    public ProtrayRepairRunnable(ModelLoadListener owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void run() {
        // selectedPath and model are read from the activity when this runnable runs, not when the
        // model file finished downloading.
        AiTaskLauncher.getInstance()
                .startModelPainting(false, owner.activity, 37,
                        owner.activity.selectedPath,
                        file.getAbsolutePath(),
                        owner.activity.model,
                        new AiTaskLauncher.TaskCallback() {
                            @Override
                            public final void onProgress(int value) {
                                // obtainMessage takes a pooled Message already targeted at this
                                // handler. arg1 carries the raw progress, which the handler raises
                                // to at least 1.
                                Message msg = owner.activity.handler.obtainMessage();
                                msg.what = 103;
                                msg.arg1 = value;
                                owner.activity.handler.sendMessage(msg);
                            }

                            @Override
                            public final void onSuccess(RepairedPIC repairedPICBean) {
                                Message msg = owner.activity.handler.obtainMessage();
                                msg.what = 101;
                                msg.obj = repairedPICBean;
                                owner.activity.handler.sendMessage(msg);
                            }

                            @Override
                            public final void onFailure(String message) {
                                Message msg = owner.activity.handler.obtainMessage();
                                msg.what = 102;
                                msg.obj = message;
                                owner.activity.handler.sendMessage(msg);
                            }

                            @Override
                            public void onErrorWithPic(RepairedPIC picBean, String message) {
                            }

                            @Override
                            public final void onStart() {
                                Message msg = owner.activity.handler.obtainMessage();
                                msg.what = 104;
                                owner.activity.handler.sendMessage(msg);
                            }

                            @Override
                            public final void onCancel() {
                                Message msg = owner.activity.handler.obtainMessage();
                                msg.what = 106;
                                owner.activity.handler.sendMessage(msg);
                            }
                        });
    }
}
