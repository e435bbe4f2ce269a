/*
 * Saves the beautified image when the free-trial dialog is confirmed, flattening the canvas into
 * the activity's bitmap before saveImage; cancelling does nothing.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ConfirmCallback;

public final class PhotoBeautifyCallback implements ConfirmCallback {

    public final PhotoBeautifyActivity activity;

    public PhotoBeautifyCallback(PhotoBeautifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        activity.bitmap = activity.imageCanvas.saveBitmap();
        activity.saveImage();
    }
}
