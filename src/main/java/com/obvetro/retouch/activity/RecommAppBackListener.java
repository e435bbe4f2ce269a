/*
 * Routes a click to the recommended-apps activity's onBackPressed, so the tap follows whatever
 * back handling that activity has.
 */
package com.obvetro.retouch.activity;

import android.view.View;

public final class RecommAppBackListener implements View.OnClickListener {
    // reference to host instance
    public final RecommAppActivity activity;

    public RecommAppBackListener(RecommAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
