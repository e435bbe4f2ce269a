/*
 * Click listener that finishes the AppRecommDownloadActivity passed to its constructor, closing
 * that screen whenever the bound view is tapped.
 */
package com.obvetro.retouch.activity;

import android.view.View;

public final class AppRecommCloseListener implements View.OnClickListener {
    public final AppRecommDownloadActivity activity;

    public AppRecommCloseListener(AppRecommDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
