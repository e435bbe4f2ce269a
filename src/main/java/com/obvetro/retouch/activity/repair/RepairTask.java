/*
 * Starts a hair-style swap for the activity's source image and relays each AiTaskLauncher callback
 * to the activity's handler as a message code, which RepairHairHandler turns into UI updates. The
 * codes are 278 on start, 273 with the queue position, 263 with the finished picture, 264 with the
 * error and 279 on cancel.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;

import app.user.AiTaskLauncher;
import com.obvetro.retouch.model.RepairedPIC;

public final class RepairTask implements Runnable {

    public final RepairHairActivity activity;

    public RepairTask(RepairHairActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AiTaskLauncher launcher = AiTaskLauncher.getInstance();
        String sourcePath = activity.sourcePath;
        AiTaskLauncher.SimpleTaskCallback callback = new AiTaskLauncher.SimpleTaskCallback() {
            @Override
            public void onStart() {
                activity.handler.sendEmptyMessage(278);
            }

            @Override
            public void onProgress(int progress) {
                // Progress of zero or less is dropped, so the dialog keeps its previous text.
                if (progress > 0) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 273;
                    msg.arg1 = progress;
                    activity.handler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(RepairedPIC pic) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 263;
                msg.obj = pic;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onFailure(String error) {
                Message msg = activity.handler.obtainMessage();
                // The error text is attached as obj, though RepairHairHandler's 264 case shows a
                // fixed toast instead.
                msg.obj = error;
                msg.what = 264;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
                // Cancellation posts 279, which only changes the dialog text to a processing
                // message rather than closing it.
                Message msg = activity.handler.obtainMessage();
                msg.what = 279;
                activity.handler.sendMessage(msg);
            }

        };
        launcher.getClass();
        AiTaskLauncher.startHairStyleSwap(sourcePath, 0, callback);
    }
}
