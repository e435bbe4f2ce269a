/*
 * Receives the doodle view's saved bitmap for manual repair. It commits the strokes and shows a
 * loading indicator, then starts a new thread running RepairTaskRunnable type 0, which reports
 * back through the activity's handler. New brushes are set to size 75.
 */
package com.obvetro.retouch.activity;

import android.graphics.Bitmap;

import doodle.DoodleCallback;
import doodle.DoodleView;
import sticker.DoodleElement;

public final class ManualRepairCallback implements DoodleCallback {

    public final ManualRepairActivity activity;

    public ManualRepairCallback(ManualRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSaved(Bitmap bitmap) {
        ManualRepairActivity activity = this.activity;
        activity.doodleView.commit();
        activity.progressDialog.showLoading();
        RepairTaskRunnable runnable = new RepairTaskRunnable(0, this, bitmap);
        new Thread(runnable).start();
    }

    @Override
    public final void onBrushReady(DoodleElement element) {
        ((DoodleView) element).setSize(75.0F);
    }
}
