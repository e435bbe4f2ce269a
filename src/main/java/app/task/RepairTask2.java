/*
 * Starts AI task type 56 for the model and face id with no face detection first, and forwards each
 * task stage to the activity's repairHandler as a Message. The what codes match CopyRepairTask: 4
 * for start, 3 for progress in obj, 2 for success with the RepairedPIC, 5 for cancel, 1 for
 * failure text, and 6 for an error with a picture and a numeric code in arg1. Unlike that class,
 * it reports no usage on success.
 */
package app.task;

import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

public final class RepairTask2 implements Runnable {
    public final AllPicEditPanel editPanel;
    public final AIModel model;
    public final String faceId;

    public RepairTask2(AIModel model, AllPicEditPanel allpiceditpanel, String faceId) {
        editPanel = allpiceditpanel;
        this.faceId = faceId;
        this.model = model;
    }

    @Override
    public final void run() {
        AllPicEditPanel panel = editPanel;

        // The launcher gets false as the first argument and the face id unchecked. No detectFace
        // call precedes this.
        AiTaskLauncher.getInstance().startTask(false, panel.activity, 56, "", faceId, model,
                new AiTaskLauncher.TaskCallback() {

                    @Override
                    public void onStart() {
                        Message msg = panel.activity.repairHandler.obtainMessage();
                        msg.what = 4;
                        panel.activity.repairHandler.sendMessage(msg);
                    }

                    @Override
                    public void onProgress(int progress) {
                        Message msg = panel.activity.repairHandler.obtainMessage();
                        msg.what = 3;
                        // Progress travels boxed in obj, not arg1.
                        msg.obj = progress;
                        panel.activity.repairHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(RepairedPIC repairedPIC) {
                        Message msg = panel.activity.repairHandler.obtainMessage();
                        msg.what = 2;
                        msg.obj = repairedPIC;
                        panel.activity.repairHandler.sendMessage(msg);
                    }

                    @Override
                    public void onCancel() {
                        Message msg = panel.activity.repairHandler.obtainMessage();
                        msg.what = 5;
                        panel.activity.repairHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Message msg = panel.activity.repairHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = errorMessage;
                        panel.activity.repairHandler.sendMessage(msg);
                    }

                    @Override
                    public void onErrorWithPic(RepairedPIC pic, String errorMessage) {
                        // An extracted code that passes isInteger is sent as what 6, with the
                        // picture in obj and the code in arg1. Empty, one-character or non-numeric
                        // cases send nothing.
                        if (!TextUtils.isEmpty(errorMessage) && errorMessage.length() >= 2) {
                            String errorCode = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorMessage, -1, 0);
                            if (HomeDataProvider.isInteger(errorCode)) {
                                Message msg = panel.activity.repairHandler.obtainMessage();
                                msg.what = 6;
                                msg.obj = pic;
                                msg.arg1 = Integer.parseInt(errorCode);
                                panel.activity.repairHandler.sendMessage(msg);
                            }
                        }
                    }
                });
    }
}
