/*
 * Runs one AI model job for the all-pictures editor: it builds a new AIModel from the CopyAIModel,
 * takes the activity's current image path and hands both to AiTaskLauncher.startModelPainting.
 * Each launcher callback becomes a Message on the activity's repairHandler, so results are acted
 * on by that handler and not here. The what codes are 4 on start, 3 for progress, 2 for success, 1
 * for failure, 5 for cancel and 6 for an error that still carries a picture. No state is kept
 * beyond the three final fields set in the constructor.
 */
package app.task;

import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.CopyAIModel;
import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

public final class AiModelTask implements Runnable {

    public final CopyAIModel model;

    public final AllPicEditPanel host;

    /**
     * level plays no part in choosing the job; it is only echoed back in arg1 of the success
     * message, so the handler can tell which level produced the picture.
     */
    public final int level;

    public AiModelTask(AllPicEditPanel allPicEditPanel, CopyAIModel copyAIModel, int level) {
        this.host = allPicEditPanel;
        this.model = copyAIModel;
        this.level = level;
    }

    @Override
    public final void run() {
        AIModel aIModel = new AIModel(this.model);
        // The seed is set on the new AIModel, so the model field itself is not touched by this
        // line.
        aIModel.seed = "";
        AiTaskLauncher aiTaskLauncher = AiTaskLauncher.getInstance();
        AllPicEditPanel allPicEditPanel = this.host;
        AllPicActivity allPicActivity = allPicEditPanel.activity;
        // The same 33 goes to getCurrentPath, startModelPainting and reportUsage, so a change to
        // one of them means changing all three.
        String imagePath = allPicActivity.getCurrentPath(33, true);
        AiTaskLauncher.TaskCallback callback = new AiTaskLauncher.TaskCallback() {
            @Override
            public final void onFailure(String error) {
                AiModelTask aiModelTask = AiModelTask.this;
                Message obtainMessage = aiModelTask.host.activity.repairHandler.obtainMessage();
                obtainMessage.what = 1;
                obtainMessage.obj = error;
                aiModelTask.host.activity.repairHandler.sendMessage(obtainMessage);
            }

            @Override
            public final void onCancel() {
                AiModelTask aiModelTask = AiModelTask.this;
                Message obtainMessage = aiModelTask.host.activity.repairHandler.obtainMessage();
                obtainMessage.what = 5;
                aiModelTask.host.activity.repairHandler.sendMessage(obtainMessage);
            }

            @Override
            public final void onProgress(int progress) {
                // Zero and negative progress values are dropped, so the handler only ever sees
                // positive values in arg1 for this task.
                if (progress <= 0) {
                    return;
                }
                AiModelTask aiModelTask = AiModelTask.this;
                Message obtainMessage = aiModelTask.host.activity.repairHandler.obtainMessage();
                obtainMessage.what = 3;
                obtainMessage.arg1 = progress;
                aiModelTask.host.activity.repairHandler.sendMessage(obtainMessage);
            }

            @Override
            public final void onSuccess(RepairedPIC repairedPIC) {
                AiModelTask aiModelTask = AiModelTask.this;
                // getClass() is called only as a null check: a null host throws here, before
                // reportUsage runs.
                aiModelTask.host.getClass();
                AllPicEditPanel.reportUsage(33);
                AllPicEditPanel allPicEditPanel2 = aiModelTask.host;
                Message obtainMessage = allPicEditPanel2.activity.repairHandler.obtainMessage();
                obtainMessage.what = 2;
                obtainMessage.obj = repairedPIC;
                obtainMessage.arg1 = aiModelTask.level;
                allPicEditPanel2.activity.repairHandler.sendMessage(obtainMessage);
            }

            @Override
            public final void onErrorWithPic(RepairedPIC repairedPIC, String errorMessage) {
                // Only messages of two or more characters are considered, and only when the result
                // of substringBeforeEnd(errorMessage, -1, 0) passes isInteger does it go out in
                // arg1 with what 6. Any other error text is dropped, and the handler hears
                // nothing.
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.length() >= 2) {
                    String messageResId = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorMessage, -1, 0);
                    if (HomeDataProvider.isInteger(messageResId)) {
                        AiModelTask aiModelTask = AiModelTask.this;
                        int resId = Integer.parseInt(messageResId);
                        Message obtainMessage = aiModelTask.host.activity.repairHandler.obtainMessage();
                        obtainMessage.what = 6;
                        obtainMessage.obj = repairedPIC;
                        obtainMessage.arg1 = resId;
                        aiModelTask.host.activity.repairHandler.sendMessage(obtainMessage);
                    }
                }
            }

            @Override
            public final void onStart() {
                AiModelTask aiModelTask = AiModelTask.this;
                Message obtainMessage = aiModelTask.host.activity.repairHandler.obtainMessage();
                obtainMessage.what = 4;
                aiModelTask.host.activity.repairHandler.sendMessage(obtainMessage);
            }
        };
        // startModelPainting is static; the instance fetched above is only null-checked by this
        // getClass() call.
        aiTaskLauncher.getClass();
        AiTaskLauncher.startModelPainting(true, allPicActivity, 33, "", imagePath, aIModel, callback);
    }
}
