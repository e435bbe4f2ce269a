/*
 * Ends a corner-mode crop on the UI thread. Reached from SaveWorkerRunnable through its
 * SaveCropThread, it closes the loading dialog, adds savePath to the activity's own launch intent,
 * and returns that intent with RESULT_OK before finishing.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Intent;

public final class FinishWithResultFromThreadRunnable implements Runnable {
    public final SaveWorkerRunnable outer;

    public FinishWithResultFromThreadRunnable(SaveWorkerRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        CropAddArbitrarilyActivity activity = outer.outer.getActivity();
        activity.loadingDialog.dismissDialog();
        Intent intent = activity.getIntent();
        intent.putExtra("savePath", activity.savePath);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
