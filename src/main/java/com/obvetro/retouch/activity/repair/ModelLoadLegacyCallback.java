/*
 * Passes each event of a smart painting (code 36) started through startModelPainting to
 * RepairColourActivity's main-looper handler. Each callback reaches the screen through the
 * ModelLoadTask that created it, so screen updates run on the UI thread whichever thread reports
 * them. The what codes are 3 start, 2 progress, 1 success, 4 failure with text, 5 cancel and 6
 * error with a picture.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;
import android.text.TextUtils;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

import com.obvetro.retouch.model.RepairedPIC;

public final class ModelLoadLegacyCallback implements AiTaskLauncher.TaskCallback {
    public final ModelLoadTask parent;

    public ModelLoadLegacyCallback(ModelLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        this.parent.mParent.handler.sendEmptyMessage(3);
    }

    @Override
    public void onSuccess(RepairedPIC pic) {
        // successEvent(2) runs on the reporting thread, before the picture is posted with what 1.
        this.parent.mParent.successEvent(2);
        Message message = this.parent.mParent.handler.obtainMessage();
        message.what = 1;
        message.obj = pic;
        this.parent.mParent.handler.sendMessage(message);
    }

    @Override
    public void onProgress(int progress) {
        // Progress of zero or less posts nothing.
        if (progress > 0) {
            Message message = this.parent.mParent.handler.obtainMessage();
            message.what = 2;
            message.arg1 = progress;
            this.parent.mParent.handler.sendMessage(message);
        }
    }

    @Override
    public void onFailure(String message) {
        Message msg = this.parent.mParent.handler.obtainMessage();
        msg.obj = message;
        msg.what = 4;
        this.parent.mParent.handler.sendMessage(msg);
    }

    @Override
    public void onErrorWithPic(RepairedPIC pic, String message) {
        // Empty or one-character messages are ignored. Otherwise the part that substringBeforeEnd
        // extracts must pass isInteger before it becomes arg1; a non-numeric part posts nothing.
        if (!TextUtils.isEmpty(message) && message.length() >= 2) {
            String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(message, -1, 0);
            if (HomeDataProvider.isInteger(code)) {
                Message msg = this.parent.mParent.handler.obtainMessage();
                msg.what = 6;
                msg.obj = pic;
                msg.arg1 = Integer.parseInt(code);
                this.parent.mParent.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onCancel() {
        Message message = this.parent.mParent.handler.obtainMessage();
        message.what = 5;
        this.parent.mParent.handler.sendMessage(message);
    }
}
