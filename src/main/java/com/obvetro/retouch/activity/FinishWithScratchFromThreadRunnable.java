/*
 * Same finish as FinishWithResultFromThreadRunnable for the corner-mode path, plus the
 * detectScratch answer under is_scratch. SaveWorkerRunnable builds it only when type is 1 and
 * AppState.modeM is 1.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Intent;

public final class FinishWithScratchFromThreadRunnable implements Runnable {
    public final SaveWorkerRunnable outer;
    public final boolean scratch;

    public FinishWithScratchFromThreadRunnable(SaveWorkerRunnable outer, boolean scratch) {
        this.outer = outer;
        this.scratch = scratch;
    }

    @Override
    public final void run() {
        CropAddArbitrarilyActivity activity = outer.outer.getActivity();
        activity.loadingDialog.dismissDialog();
        Intent intent = activity.getIntent();
        intent.putExtra("savePath", activity.savePath);
        intent.putExtra("is_scratch", scratch);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
