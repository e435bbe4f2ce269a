/*
 * Checks that the given face id has at least one detected face, then starts AI task type 35 with
 * the model and reports each stage to the activity's repairHandler as a Message. The task
 * callbacks map to fixed what codes: 4 for start, 3 for progress with the int in obj, 2 for
 * success with the RepairedPIC, 5 for cancel, 1 for failure with the message text, and 6 for an
 * error carrying a picture and a numeric code in arg1. The handler must keep reading these same
 * codes and fields.
 */
package app.task;

import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.AiApiClient;
import app.util.HomeDataProvider;

public final class CopyRepairTask implements Runnable {
    public final AllPicEditPanel editPanel;
    public final AIModel model;
    public final String faceId;

    public CopyRepairTask(AIModel model, AllPicEditPanel allpiceditpanel, String faceId) {
        editPanel = allpiceditpanel;
        this.faceId = faceId;
        this.model = model;
    }

    @Override
    public final void run() {
        AllPicEditPanel panel = editPanel;

        // A count below one sends the what 7 warning and an exception from detection a what 1
        // failure with its message; either way the task is never started.
        try {
            // Detection runs synchronously on the thread executing run, before any task message is
            // sent.
            int faceCount = AiApiClient.getInstance().detectFace(faceId);
            if (faceCount < 1) {
                // obtainMessage takes a pooled Message already targeted at repairHandler, so
                // sendMessage delivers it there.
                Message msg = panel.activity.repairHandler.obtainMessage();
                msg.what = 7;
                msg.obj = panel.activity.getString(R.string.warning_no_face_detected);
                panel.activity.repairHandler.sendMessage(msg);
                return;
            }
        } catch (Exception e) {
            Message msg = panel.activity.repairHandler.obtainMessage();
            msg.what = 1;
            msg.obj = e.getMessage();
            panel.activity.repairHandler.sendMessage(msg);
            return;
        }

        // Reached only when detection returned one or more faces and did not throw.
        AiTaskLauncher.getInstance().startTask(true, panel.activity, 35, "", faceId, model,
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
                        // Progress is boxed into obj, not arg1, so the handler has to read it from
                        // obj.
                        msg.obj = progress;
                        panel.activity.repairHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(RepairedPIC repairedPIC) {
                        // Usage for type 35 is reported only on success, and before the success
                        // message is sent.
                        AllPicEditPanel
                                .reportUsage(35);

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
                        // Empty or one-character messages are ignored, and so is a code that fails
                        // isInteger. In those cases the activity gets no message for the error at
                        // all.
                        if (!TextUtils.isEmpty(errorMessage) && errorMessage.length() >= 2) {
                            // The numeric code is cut from the error text with substringBeforeEnd
                            // using -1 and 0.
                            String errorCode = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorMessage, -1, 0);
                            if (HomeDataProvider.isInteger(errorCode)) {
                                Message msg = panel.activity.repairHandler.obtainMessage();
                                msg.what = 6;
                                msg.obj = pic;
                                // One message carries both results: obj holds the picture and arg1
                                // the parsed code. parseInt runs only after isInteger has accepted
                                // the text.
                                msg.arg1 = Integer.parseInt(errorCode);
                                panel.activity.repairHandler.sendMessage(msg);
                            }
                        }
                    }
                });
    }
}
