/*
 * Starts the pet painting task for the model at selectedIndex, using RepairPetActivity.imagePath
 * and feature id 34. It turns each TaskCallback event into a Message for the activity's handler.
 * The codes are the contract with RepairPetHandler: 104 is start, 103 is progress, 101 is success,
 * 102 is failure, 106 is cancel, and 107 is an error that carries a picture. Because every event
 * is sent as a Message, RepairPetHandler processes it on its own Looper, whichever thread made the
 * callback.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;
import android.text.TextUtils;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class RepairPetRunnable implements Runnable {

    public final RepairPetActivity activity;

    public RepairPetRunnable(RepairPetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RepairPetActivity thiz = this.activity;

        // selectedIndex must be a valid index into models, which RepairPetModelLoader fills.
        AIModel selectedModel = thiz.models.get(thiz.selectedIndex);
        GuideLog.logErrorMessage("wordArtBean.controlNet = " + selectedModel.controlNet);

        AiTaskLauncher.getInstance().startModelPainting(
                false,
                thiz,
                34,
                "",
                thiz.imagePath,
                selectedModel,
                new AiTaskLauncher.TaskCallback() {

                    @Override
                    public void onFailure(String error) {
                        Message msg = RepairPetRunnable.this.activity.handler.obtainMessage();
                        msg.what = 102;
                        // The error string travels in obj and becomes the text of the function
                        // dialog.
                        msg.obj = error;
                        RepairPetRunnable.this.activity.handler.sendMessage(msg);
                    }

                    @Override
                    public void onCancel() {
                        Message msg = RepairPetRunnable.this.activity.handler.obtainMessage();
                        msg.what = 106;
                        RepairPetRunnable.this.activity.handler.sendMessage(msg);
                    }

                    @Override
                    public void onProgress(int progress) {
                        Message msg = RepairPetRunnable.this.activity.handler.obtainMessage();
                        msg.what = 103;
                        // The progress value travels in arg1, and the handler passes it to
                        // updateStatus with status 2.
                        msg.arg1 = progress;
                        RepairPetRunnable.this.activity.handler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(RepairedPIC result) {
                        Message msg = RepairPetRunnable.this.activity.handler.obtainMessage();
                        msg.what = 101;
                        msg.obj = result;
                        RepairPetRunnable.this.activity.handler.sendMessage(msg);
                    }

                    @Override
                    public void onErrorWithPic(RepairedPIC pic, String errorInfo) {
                        // Error text that is empty, null or only one character long is dropped,
                        // and no message is sent.
                        if (TextUtils.isEmpty(errorInfo) || errorInfo.length() < 2) {
                            return;
                        }
                        String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorInfo, -1, 0);
                        // The extracted text is forwarded only when HomeDataProvider.isInteger
                        // accepts it, so Integer.parseInt below receives text that check has
                        // approved. Anything else is dropped silently.
                        if (HomeDataProvider.isInteger(code)) {
                            Message msg = RepairPetRunnable.this.activity.handler.obtainMessage();
                            msg.what = 107;
                            msg.obj = pic;
                            msg.arg1 = Integer.parseInt(code);
                            RepairPetRunnable.this.activity.handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        Message msg = RepairPetRunnable.this.activity.handler.obtainMessage();
                        msg.what = 104;
                        RepairPetRunnable.this.activity.handler.sendMessage(msg);
                    }
                });
    }
}
