/*
 * Starts a hair-repair model painting job for RepairHair2Activity and relays the launcher's
 * callbacks to the activity's handler as numbered messages: 11 start, 12 progress, 13 success, 14
 * failure, 15 cancel, 16 error with a picture. The source image is chosen first and stored in the
 * activity's pendingPath, so later steps see the same path. Only onErrorWithPic can drop an event
 * without sending a message.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;
import android.text.TextUtils;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;

public final class HairRepairTask implements Runnable {
    public final RepairHair2Activity activity;
    public final AIModel model;

    public HairRepairTask(RepairHair2Activity activity, AIModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void run() {
        RepairHair2Activity activity = this.activity;
        RepairedPIC repairedPIC = activity.repairedPic;
        // A previous repair result takes priority as input, so repeated runs chain on the last
        // output; with no result an earlier pendingPath is kept, and an empty path from either
        // source falls back to imagePath.
        if (repairedPIC != null) {
            activity.pendingPath = repairedPIC.getPath();
        }
        if (TextUtils.isEmpty(activity.pendingPath)) {
            activity.pendingPath = activity.imagePath;
        }
        AiTaskLauncher instance = AiTaskLauncher.getInstance();
        String imagePath = activity.pendingPath;
        AIModel aIModel = this.model;
        AiTaskLauncher.TaskCallback callback = new AiTaskLauncher.TaskCallback() {
            @Override
            public final void onFailure(String error) {
                // Each callback obtains a pooled Message from the activity's handler and sends it,
                // so the handling runs on the handler's thread rather than the launcher's.
                Message message = HairRepairTask.this.activity.handler.obtainMessage();
                message.what = 14;
                message.obj = error;
                HairRepairTask.this.activity.handler.sendMessage(message);
            }

            @Override
            public final void onCancel() {
                Message message = HairRepairTask.this.activity.handler.obtainMessage();
                message.what = 15;
                HairRepairTask.this.activity.handler.sendMessage(message);
            }

            @Override
            public final void onProgress(int progress) {
                Message message = HairRepairTask.this.activity.handler.obtainMessage();
                message.what = 12;
                message.arg1 = progress;
                HairRepairTask.this.activity.handler.sendMessage(message);
            }

            @Override
            public final void onSuccess(RepairedPIC repairedPIC2) {
                Message message = HairRepairTask.this.activity.handler.obtainMessage();
                message.what = 13;
                message.obj = repairedPIC2;
                HairRepairTask.this.activity.handler.sendMessage(message);
            }

            @Override
            public final void onErrorWithPic(RepairedPIC repairedPIC2, String msg) {
                // Sends 16 only when msg has at least two characters and the substring derived
                // from it parses as an integer, which goes in arg1 with the picture in obj; any
                // other message is dropped.
                if (!TextUtils.isEmpty(msg) && msg.length() >= 2) {
                    String substring = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(msg, -1, 0);
                    if (HomeDataProvider.isInteger(substring)) {
                        Message message = HairRepairTask.this.activity.handler.obtainMessage();
                        message.what = 16;
                        message.obj = repairedPIC2;
                        message.arg1 = Integer.parseInt(substring);
                        HairRepairTask.this.activity.handler.sendMessage(message);
                    }
                }
            }

            @Override
            public final void onStart() {
                Message message = HairRepairTask.this.activity.handler.obtainMessage();
                message.what = 11;
                HairRepairTask.this.activity.handler.sendMessage(message);
            }
        };
        instance.getClass();
        AiTaskLauncher.startModelPainting(false, activity, 35, "", imagePath, aIModel, callback);
    }
}
