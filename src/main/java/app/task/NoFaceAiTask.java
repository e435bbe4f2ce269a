/*
 * Runs an AI render on a given image only after a face check. If detectFace returns less than 1,
 * message 7 is sent with the no-face warning; if the check throws, message 1 is sent with the
 * exception text. In both cases nothing is rendered. Otherwise the model and path go to
 * AiTaskLauncher.startModelRender, and its callbacks are relayed to the activity's repairHandler:
 * 4 on start, 3 for progress, 2 for success, 1 for failure, 5 for cancel and 6 for an error with a
 * picture.
 */
package app.task;

import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.AiApiClient;
import app.util.HomeDataProvider;

public final class NoFaceAiTask implements Runnable {

    public final AIModel model;

    public final java.lang.String imagePath;

    public final AllPicEditPanel host;

    public NoFaceAiTask(AIModel aIModel, AllPicEditPanel allPicEditPanel, java.lang.String path) {
        this.host = allPicEditPanel;
        this.imagePath = path;
        this.model = aIModel;
    }

    @Override
    public final void run() {
        java.lang.String path = this.imagePath;
        AllPicEditPanel allPicEditPanel = this.host;
        try {
            // A count of zero, or a negative one, stops the job before any launcher call, so no
            // onStart, progress or usage report follows.
            if (AiApiClient.getInstance().detectFace(path) < 1) {
                Message handlerMessage = allPicEditPanel.activity.repairHandler.obtainMessage();
                handlerMessage.what = 7;
                handlerMessage.obj = allPicEditPanel.activity.getString(R.string.warning_no_face_detected);
                allPicEditPanel.activity.repairHandler.sendMessage(handlerMessage);
                return;
            }
        } catch (Exception e) {
            Message handlerMessage = allPicEditPanel.activity.repairHandler.obtainMessage();
            handlerMessage.what = 1;
            handlerMessage.obj = e.getMessage();
            allPicEditPanel.activity.repairHandler.sendMessage(handlerMessage);
            return;
        }
        AiTaskLauncher aiTaskLauncher = AiTaskLauncher.getInstance();
        AllPicActivity allPicActivity = allPicEditPanel.activity;
        AiTaskLauncher.TaskCallback callback = new AiTaskLauncher.TaskCallback() {
            @Override
            public final void onFailure(java.lang.String error) {
                NoFaceAiTask aiTaskExecutor = NoFaceAiTask.this;
                Message message = aiTaskExecutor.host.activity.repairHandler.obtainMessage();
                message.what = 1;
                message.obj = error;
                aiTaskExecutor.host.activity.repairHandler.sendMessage(message);
            }

            @Override
            public final void onCancel() {
                NoFaceAiTask aiTaskExecutor = NoFaceAiTask.this;
                Message message = aiTaskExecutor.host.activity.repairHandler.obtainMessage();
                message.what = 5;
                aiTaskExecutor.host.activity.repairHandler.sendMessage(message);
            }

            @Override
            public final void onProgress(int progress) {
                // Unlike AiModelTask, progress is forwarded unfiltered here, so zero and negative
                // values also reach the handler.
                NoFaceAiTask aiTaskExecutor = NoFaceAiTask.this;
                Message message = aiTaskExecutor.host.activity.repairHandler.obtainMessage();
                message.what = 3;
                message.arg1 = progress;
                aiTaskExecutor.host.activity.repairHandler.sendMessage(message);
            }

            @Override
            public final void onSuccess(RepairedPIC repairedPIC) {
                NoFaceAiTask aiTaskExecutor = NoFaceAiTask.this;
                aiTaskExecutor.host.getClass();
                // reportUsage gets 38 here. The success message carries the picture only, with no
                // arg1.
                AllPicEditPanel.reportUsage(38);
                AllPicEditPanel allPicEditPanel2 = aiTaskExecutor.host;
                Message message = allPicEditPanel2.activity.repairHandler.obtainMessage();
                message.what = 2;
                message.obj = repairedPIC;
                allPicEditPanel2.activity.repairHandler.sendMessage(message);
            }

            @Override
            public final void onErrorWithPic(RepairedPIC repairedPIC, java.lang.String errorMessage) {
                // An empty message, or one shorter than two characters, is ignored. So is any
                // message whose substringBeforeEnd result fails isInteger. In these cases the
                // handler hears nothing about this error.
                if (TextUtils.isEmpty(errorMessage) || errorMessage.length() < 2) {
                    return;
                }
                java.lang.String messageResId = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorMessage, -1, 0);
                if (HomeDataProvider.isInteger(messageResId)) {
                    NoFaceAiTask aiTaskExecutor = NoFaceAiTask.this;
                    int resId = Integer.parseInt(messageResId);
                    Message message = aiTaskExecutor.host.activity.repairHandler.obtainMessage();
                    message.what = 6;
                    message.obj = repairedPIC;
                    message.arg1 = resId;
                    aiTaskExecutor.host.activity.repairHandler.sendMessage(message);
                }
            }

            @Override
            public final void onStart() {
                NoFaceAiTask aiTaskExecutor = NoFaceAiTask.this;
                Message message = aiTaskExecutor.host.activity.repairHandler.obtainMessage();
                message.what = 4;
                aiTaskExecutor.host.activity.repairHandler.sendMessage(message);
            }
        };
        // startModelRender is static; the instance fetched above is only null-checked by this
        // getClass() call.
        aiTaskLauncher.getClass();
        AiTaskLauncher.startModelRender(path, this.model, callback);
    }
}
