/*
 * Runs a hair-style change from the activity's image plus a second image path and a prompt, and
 * reports through the activity's handler. The codes are 104 on start, 103 with the progress boxed
 * as an Integer, 0 with the RepairedPIC on success and 1 with the error text on failure. Success
 * also calls successEvent(28) before its message is queued.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;

import app.user.AiTaskLauncher;
import com.obvetro.retouch.model.RepairedPIC;

/**
 * Runs a hair style change on hostActivity.imagePath using imagePath and prompt, and relays each
 * callback to the activity's handler as a message.
 */
public final class RepairHairTask implements Runnable {
    public final RepairHair2Activity hostActivity;
    public final String imagePath;
    public final String prompt;

    public RepairHairTask(RepairHair2Activity repairHair2Activity, String imagePath, String prompt) {
        this.hostActivity = repairHair2Activity;
        this.imagePath = imagePath;
        this.prompt = prompt;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The activity's imagePath is passed first and this task's own imagePath second. The two
        // fields share a name but are different values.
        AiTaskLauncher.getInstance().startHairStyleChange(this.hostActivity.imagePath, this.imagePath, this.prompt, new AiTaskLauncher.SimpleTaskCallback() {

            @Override // app.user.AiTaskLauncher.SimpleTaskCallback
            public final void onStart() {
                Message obtainMessage = RepairHairTask.this.hostActivity.handler.obtainMessage();
                obtainMessage.what = 104;
                RepairHairTask.this.hostActivity.handler.sendMessage(obtainMessage);
            }

            @Override // app.user.AiTaskLauncher.SimpleTaskCallback
            public final void onSuccess(RepairedPIC repairedPIC) {
                RepairHairTask.this.hostActivity.successEvent(28);
                RepairHair2Activity repairHair2Activity = RepairHairTask.this.hostActivity;
                Message obtainMessage = repairHair2Activity.handler.obtainMessage();
                // Success is reported as what 0 here, not 105 as in HairRepairTask2.
                obtainMessage.what = 0;
                obtainMessage.obj = repairedPIC;
                repairHair2Activity.handler.sendMessage(obtainMessage);
            }

            @Override // app.user.AiTaskLauncher.SimpleTaskCallback
            public final void onFailure(String error) {
                Message obtainMessage = RepairHairTask.this.hostActivity.handler.obtainMessage();
                obtainMessage.what = 1;
                obtainMessage.obj = error;
                RepairHairTask.this.hostActivity.handler.sendMessage(obtainMessage);
            }

            @Override // app.user.AiTaskLauncher.SimpleTaskCallback
            public final void onProgress(int progress) {
                Message obtainMessage = RepairHairTask.this.hostActivity.handler.obtainMessage();
                obtainMessage.what = 103;
                // The progress number travels in obj, so the handler reads it by unboxing obj.
                obtainMessage.obj = Integer.valueOf(progress);
                RepairHairTask.this.hostActivity.handler.sendMessage(obtainMessage);
            }

            @Override // app.user.AiTaskLauncher.SimpleTaskCallback
            public final void onCancel() {
            }
        });
    }
}
