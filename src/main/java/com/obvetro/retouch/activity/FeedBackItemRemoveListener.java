/*
 * Removes one selected picture from the feedback screen at the position fixed when the listener
 * was built, then refreshes the adapter.
 */
package com.obvetro.retouch.activity;

import android.view.View;

public final class FeedBackItemRemoveListener implements View.OnClickListener {
    public final FeedBackActivity.PicAdapter adapter;
    public final int position;

    public FeedBackItemRemoveListener(FeedBackActivity.PicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int pos = position;
        // Out-of-range positions are ignored, so a listener kept from before the list shrank does
        // nothing.
        if (pos < 0) {
            return;
        }
        if (pos >= adapter.activity.selectedPics.size()) {
            return;
        }
        adapter.activity.selectedPics.remove(pos);
        adapter.notifyDataSetChanged();
    }
}
