/*
 * Face-checked hair style change. Once detectFace finds at least one face, path, outputName and
 * extra go to AiTaskLauncher.startHairStyleChange. The SimpleTaskCallback events are forwarded to
 * the activity's repairHandler: 4 on start, 3 for progress, 2 for success, 1 for failure and 5 for
 * cancel. A faceless check sends 7 and a failed check sends 1; either one stops the job.
 */
package app.task;

import android.os.Message;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;

import app.data.RetouchDao;
import app.user.AiTaskLauncher;
import app.util.AiApiClient;

public final class RepairTask implements Runnable {

    public final AllPicEditPanel host;

    public final String path;

    public final String outputName;

    public final String extra;

    public RepairTask(AllPicEditPanel allPicEditPanel, String path, String outputName, String extra) {
        this.host = allPicEditPanel;
        this.path = path;
        this.outputName = outputName;
        this.extra = extra;
    }

    @Override
    public final void run() {
        String imagePath = this.path;
        AllPicEditPanel allPicEditPanel = this.host;
        try {
            // A face count below 1 sends what 7 with the warning string, and the launcher is never
            // called.
            if (AiApiClient.getInstance().detectFace(imagePath) < 1) {
                Message obtainMessage = allPicEditPanel.activity.repairHandler.obtainMessage();
                obtainMessage.what = 7;
                obtainMessage.obj = allPicEditPanel.activity.getString(R.string.warning_no_face_detected);
                allPicEditPanel.activity.repairHandler.sendMessage(obtainMessage);
                return;
            }
        } catch (Exception e) {
            Message obtainMessage2 = allPicEditPanel.activity.repairHandler.obtainMessage();
            obtainMessage2.what = 1;
            obtainMessage2.obj = e.getMessage();
            allPicEditPanel.activity.repairHandler.sendMessage(obtainMessage2);
            return;
        }
        AiTaskLauncher.SimpleTaskCallback callback = new AiTaskLauncher.SimpleTaskCallback() {
            @Override
            public final void onFailure(String error) {
                RepairTask repairTask = RepairTask.this;
                Message obtainMessage = repairTask.host.activity.repairHandler.obtainMessage();
                obtainMessage.what = 1;
                obtainMessage.obj = error;
                repairTask.host.activity.repairHandler.sendMessage(obtainMessage);
            }

            @Override
            public final void onCancel() {
                RepairTask repairTask = RepairTask.this;
                Message obtainMessage = repairTask.host.activity.repairHandler.obtainMessage();
                obtainMessage.what = 5;
                repairTask.host.activity.repairHandler.sendMessage(obtainMessage);
            }

            @Override
            public final void onProgress(int progress) {
                RepairTask repairTask = RepairTask.this;
                Message obtainMessage = repairTask.host.activity.repairHandler.obtainMessage();
                obtainMessage.what = 3;
                // Here progress travels in obj as a boxed Integer, while arg1 is left unset;
                // AiModelTask and NoFaceAiTask use arg1 instead.
                obtainMessage.obj = progress;
                repairTask.host.activity.repairHandler.sendMessage(obtainMessage);
            }

            @Override
            public final void onSuccess(RepairedPIC repairedPIC) {
                RepairTask repairTask = RepairTask.this;
                repairTask.host.getClass();
                // Usage is reported first, then the picture is inserted through RetouchDao, and
                // only then is the handler told. The handler therefore receives a picture that has
                // already been stored.
                AllPicEditPanel.reportUsage(28);
                RetouchDao.getInstance().insertRepairedPic(repairedPIC);
                AllPicEditPanel allPicEditPanel2 = repairTask.host;
                Message obtainMessage = allPicEditPanel2.activity.repairHandler.obtainMessage();
                obtainMessage.what = 2;
                obtainMessage.obj = repairedPIC;
                allPicEditPanel2.activity.repairHandler.sendMessage(obtainMessage);
            }

            @Override
            public final void onStart() {
                RepairTask repairTask = RepairTask.this;
                Message obtainMessage = repairTask.host.activity.repairHandler.obtainMessage();
                obtainMessage.what = 4;
                repairTask.host.activity.repairHandler.sendMessage(obtainMessage);
            }
        };
        // startHairStyleChange is static; the instance is only null-checked by getClass().
        AiTaskLauncher instance = AiTaskLauncher.getInstance();
        instance.getClass();
        AiTaskLauncher.startHairStyleChange(imagePath, this.outputName, this.extra, callback);
    }
}
