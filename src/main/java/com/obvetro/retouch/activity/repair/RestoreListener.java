/*
 * Turns the AiTaskLauncher callbacks for one RestoreTask into Messages on the activity's
 * main-looper handler, so results are handled on the UI thread. Each callback uses its own message
 * code: 104 start, 103 progress, 101 success, 102 failure, 106 cancel, 107 error with a picture.
 * Success and failure also carry the task's type in arg1, so the handler knows whether the run was
 * priced.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;
import android.text.TextUtils;

import androidx.activity.result.LogAndStringHelpers;
import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;
import com.obvetro.retouch.model.RepairedPIC;

public final class RestoreListener implements AiTaskLauncher.TaskCallback {
    public final RestoreTask task;

    public RestoreListener(RestoreTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        Message message = task.activity.mHandler.obtainMessage();
        message.what = 104;
        task.activity.mHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(RepairedPIC pic) {
        Message message = task.activity.mHandler.obtainMessage();
        message.what = 101;
        message.obj = pic;
        message.arg1 = task.type;
        task.activity.mHandler.sendMessage(message);
    }

    @Override
    public void onFailure(String path) {
        Message message = task.activity.mHandler.obtainMessage();
        message.what = 102;
        message.obj = path;
        message.arg1 = task.type;
        task.activity.mHandler.sendMessage(message);
    }

    @Override
    public void onCancel() {
        Message message = task.activity.mHandler.obtainMessage();
        message.what = 106;
        task.activity.mHandler.sendMessage(message);
    }

    @Override
    public void onProgress(int far) {
        Message message = task.activity.mHandler.obtainMessage();
        message.what = 103;
        // The progress value is boxed into an Integer in obj, not sent in arg1.
        message.obj = far;
        task.activity.mHandler.sendMessage(message);
    }

    @Override
    public void onErrorWithPic(RepairedPIC model, String code) {
        // Codes shorter than two characters are ignored. The value from LogAndStringHelpers.substringBeforeEnd is forwarded in arg1
        // only if it is an integer.
        if (TextUtils.isEmpty(code) || code.length() < 2) return;
        String value = LogAndStringHelpers.substringBeforeEnd(code, -1, 0);
        if (HomeDataProvider.isInteger(value)) {
            Message message = task.activity.mHandler.obtainMessage();
            message.what = 107;
            message.obj = model;
            message.arg1 = Integer.parseInt(value);
            task.activity.mHandler.sendMessage(message);
        }
    }
}
