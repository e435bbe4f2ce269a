/*
 * Doodle callback for the graffiti screen. It sets the brush size once the brush is ready. On
 * save, it hands the bitmap to a RepairImageTask run on TaskExecutor.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;

import app.ai.state.TaskExecutor;
import doodle.DoodleCallback;
import doodle.DoodleView;
import sticker.DoodleElement;

public final class GraffitiSaveCallback implements DoodleCallback {

    public final GraffitiActivity activity;

    @Override
    public final void onBrushReady(DoodleElement mDoodle) {
        // Pen size is 35 for currentTool 0 and 10 for every other mode.
        if (activity.currentTool == 0) {
            // mDoodle must be a DoodleView, or the cast throws ClassCastException.
            DoodleView doodle = (DoodleView) mDoodle;
            doodle.setSize(35.0F);
        } else {
            DoodleView doodle = (DoodleView) mDoodle;
            doodle.setSize(10.0F);
        }

    }

    @Override
    public final void onSaved(Bitmap saveBitmap) {
        // Passing this callback lets the task reach the activity through its activity field.
        TaskExecutor.getInstance().submit(new RepairImageTask(this, saveBitmap));
    }

    public GraffitiSaveCallback(GraffitiActivity activity) {
        this.activity = activity;
    }
}
