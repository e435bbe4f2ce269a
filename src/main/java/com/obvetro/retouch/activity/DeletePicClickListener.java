/*
 * Removes one picture from the review screen's list when its delete button is clicked, then
 * refreshes the adapter and the empty-state view.
 */
package com.obvetro.retouch.activity;

import android.view.View;

public final class DeletePicClickListener implements View.OnClickListener {

    public final GoodReviewActivity.PicAdapter adapter;
    public final int position;

    public DeletePicClickListener(GoodReviewActivity.PicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Both bounds are checked so a stale position is skipped instead of throwing. For example,
        // position 3 is ignored once the list has shrunk to 3 items.
        if (position >= 0) {
            GoodReviewActivity activity = adapter.activity;
            if (position < activity.pics.size()) {
                activity.pics.remove(position);
                adapter.notifyDataSetChanged();
                activity.updateEmptyState();
            }
        }
    }
}
