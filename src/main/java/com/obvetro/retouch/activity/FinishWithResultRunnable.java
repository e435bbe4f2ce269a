/*
 * Ends a ratio-mode crop on the UI thread when SaveResultRunnable needs no scratch result. It
 * closes the loading dialog, returns the launch intent with savePath under RESULT_OK, and
 * finishes.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Intent;

public final class FinishWithResultRunnable implements Runnable {
    public final SaveResultRunnable outer;

    public FinishWithResultRunnable(SaveResultRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.activity.loadingDialog.dismissDialog();
        Intent intent = outer.activity.getIntent();
        intent.putExtra("savePath", outer.activity.savePath);
        outer.activity.setResult(Activity.RESULT_OK, intent);
        outer.activity.finish();
    }
}
