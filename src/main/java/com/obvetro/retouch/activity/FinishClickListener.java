/*
 * Closes the pay tips screen when the attached view is clicked.
 */
package com.obvetro.retouch.activity;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {

    public final PayTipsActivity activity;

    public FinishClickListener(PayTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
