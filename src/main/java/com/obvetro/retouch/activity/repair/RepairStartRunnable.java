/*
 * Starts an AI painting task through AiTaskLauncher for a RepairAgeActivityNew and turns each task
 * callback into a message on the activity's handler. The codes are 305 on start, 306 with
 * progress, 307 with the finished picture, 308 with a failure status, 309 on cancel and 310 for an
 * error that carries a picture. The callbacks only queue messages, so all screen work runs on the
 * handler's thread, whatever thread AiTaskLauncher calls them from.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;
import android.text.TextUtils;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;

public final class RepairStartRunnable implements Runnable {

    public final RepairAgeActivityNew activity;
    public final AIModel model;

    public RepairStartRunnable(RepairAgeActivityNew activity, AIModel model) {
        this.activity = activity;
        this.model = model;
    }

    // 启动任务，并把各回调转成 Handler 消息
    // The template restyles the picture the screen opened with (originalPath); imagePath is only
    // set once an age video has been made.
    @Override
    public final void run() {
        // false, 56 and the empty string are passed to startModelPainting as they stand, together
        // with the original picture and the chosen model.
        AiTaskLauncher.getInstance().startModelPainting(false, activity, 56, "", activity.originalPath, model, new AiTaskLauncher.TaskCallback() {
            @Override
            public void onCancel() {
                Message msg = activity.handler.obtainMessage();
                msg.what = 309;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onStart() {
                Message msg = activity.handler.obtainMessage();
                msg.what = 305;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onProgress(int progress) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 306;
                // progress is boxed into obj as an Integer rather than put in arg1, so the case
                // that handles 306 has to read obj.
                msg.obj = progress;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(RepairedPIC repairedPIC) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 307;
                msg.obj = repairedPIC;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onFailure(String status) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 308;
                msg.obj = status;
                activity.handler.sendMessage(msg);
            }

            @Override
            public void onErrorWithPic(RepairedPIC repairedPIC, String errCode) {
                // Only codes that yield an integer go out, as 310 with that number in arg1 and the
                // picture in obj. An empty, one-character or non-numeric code sends no message at
                // all.
                if (!TextUtils.isEmpty(errCode) && errCode.length() >= 2) {
                    final String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errCode, -1, 0);
                    if (HomeDataProvider.isInteger(code)) {
                        Message msg = activity.handler.obtainMessage();
                        msg.what = 310;
                        msg.obj = repairedPIC;
                        msg.arg1 = Integer.parseInt(code);
                        activity.handler.sendMessage(msg);
                    }
                }
            }
        });
    }
}
