/*
 * Ratio-mode finish like FinishWithResultRunnable, with the detectScratch answer added under
 * is_scratch. SaveResultRunnable posts it only when type is 1 and AppState.modeM is 1.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Intent;

public final class FinishWithScratchRunnable implements Runnable {
    public final SaveResultRunnable outer;
    public final boolean scratch;

    public FinishWithScratchRunnable(SaveResultRunnable outer, boolean scratch) {
        this.outer = outer;
        this.scratch = scratch;
    }

    @Override
    public final void run() {
        outer.activity.loadingDialog.dismissDialog();
        Intent intent = outer.activity.getIntent();
        intent.putExtra("savePath", outer.activity.savePath);
        intent.putExtra("is_scratch", scratch);
        outer.activity.setResult(Activity.RESULT_OK, intent);
        outer.activity.finish();
    }
}
