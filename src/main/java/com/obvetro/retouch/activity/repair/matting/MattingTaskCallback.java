/*
 * Turns each generation event into a Message on the activity's uiHandler, so the code that reacts
 * to it runs on the main looper instead of the generation thread. Each event posts its own what
 * code, and results or error text travel in obj.
 */
package com.obvetro.retouch.activity.repair.matting;

import android.os.Message;
import android.text.TextUtils;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

import com.obvetro.retouch.model.RepairedPIC;

public final class MattingTaskCallback implements AiTaskLauncher.TaskCallback {
    public final MattingTask task;

    public MattingTaskCallback(MattingTask task) {
        this.task = task;
    }

    @Override
    public final void onStart() {
        MattingTask task = this.task;
        task.activity.uiHandler.sendEmptyMessage(104);
    }

    @Override
    public final void onProgress(int progress) {
        MattingTask task = this.task;
        // The progress value is not forwarded; each call only posts the bare code.
        task.activity.uiHandler.sendEmptyMessage(103);
    }

    @Override
    public final void onSuccess(RepairedPIC pic) {
        MattingTask task = this.task;
        // successEvent runs directly on the calling thread before the result message is posted.
        task.activity.successEvent(54);
        MattingActivity activity = task.activity;
        Message message = activity.uiHandler.obtainMessage();
        message.what = 105;
        message.obj = pic;
        activity.uiHandler.sendMessage(message);
    }

    @Override
    public final void onFailure(String error) {
        MattingTask task = this.task;
        Message message = task.activity.uiHandler.obtainMessage();

        message.obj = error;
        message.what = 1;
        task.activity.uiHandler.sendMessage(message);
    }

    @Override
    public final void onErrorWithPic(RepairedPIC pic, String errormsg) {
        // An error with a picture is forwarded only when the message has at least two characters
        // and the extracted part parses as an integer, which is then carried in arg1. Any other
        // error text is dropped without a message.
        if (!TextUtils.isEmpty(errormsg)) {
            if (errormsg.length() >= 2) {
                String errorcode = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errormsg, -1, 0);
                if (HomeDataProvider.isInteger(errorcode)) {
                    MattingTask task = this.task;
                    Message message = task.activity.uiHandler.obtainMessage();
                    message.what = 310;
                    message.obj = pic;
                    message.arg1 = Integer.parseInt(errorcode);
                    task.activity.uiHandler.sendMessage(message);
                }
            }
        }
    }

    @Override
    public final void onCancel() {
        MattingTask task = this.task;
        Message message = task.activity.uiHandler.obtainMessage();
        message.what = 15;
        task.activity.uiHandler.sendMessage(message);
    }
}
