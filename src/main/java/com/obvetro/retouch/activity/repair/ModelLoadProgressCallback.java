/*
 * Passes each event of a smart painting (code 36) started through startChildPainting to
 * RepairColourActivity's main-looper handler; this is the path used while a restore-history step
 * is reworked. It posts the same what codes as ModelLoadLegacyCallback (3, 2, 1, 4, 5), but this
 * interface has no error-with-picture event.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;

import app.user.AiTaskLauncher;

import com.obvetro.retouch.model.RepairedPIC;

public final class ModelLoadProgressCallback implements AiTaskLauncher.SimpleTaskCallback {
    public final ModelLoadTask parent;

    public ModelLoadProgressCallback(ModelLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        this.parent.mParent.handler.sendEmptyMessage(3);
    }

    @Override
    public void onProgress(int progress) {
        // Progress of zero or less is dropped.
        if (progress > 0) {
            Message message = this.parent.mParent.handler.obtainMessage();
            message.what = 2;
            message.arg1 = progress;
            this.parent.mParent.handler.sendMessage(message);
        }
    }

    @Override
    public void onSuccess(RepairedPIC pic) {
        // successEvent(2) runs on the reporting thread before the picture is posted with what 1.
        this.parent.mParent.successEvent(2);
        Message message = this.parent.mParent.handler.obtainMessage();
        message.what = 1;
        message.obj = pic;
        this.parent.mParent.handler.sendMessage(message);
    }

    @Override
    public void onFailure(String message) {
        Message msg = this.parent.mParent.handler.obtainMessage();
        msg.obj = message;
        msg.what = 4;
        this.parent.mParent.handler.sendMessage(msg);
    }

    @Override
    public void onCancel() {
        Message message = this.parent.mParent.handler.obtainMessage();
        message.what = 5;
        this.parent.mParent.handler.sendMessage(message);
    }
}
