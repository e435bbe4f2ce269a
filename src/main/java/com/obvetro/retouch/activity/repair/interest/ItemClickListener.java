/*
 * Click handler for one row of InterestPictureAdapter that moves the selection to that row.
 * Clicking the row that is already selected does nothing. Otherwise it scrolls from the old
 * position to the new one, records the new selection, passes the row's item to the listener and
 * redraws every row.
 */
package com.obvetro.retouch.activity.repair.interest;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.model.InterestBean;

public final class ItemClickListener implements View.OnClickListener {
    public final InterestPictureAdapter adapter;
    public final int position;
    public final InterestBean.Item item;

    public ItemClickListener(InterestPictureAdapter adapter, int position, InterestBean.Item item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedPosition != position) {
            adapter.layoutManager.smoothScrollBetween(adapter.recyclerView, new RecyclerView.State(),
                    adapter.selectedPosition, position);
            adapter.selectedPosition = position;
            ((NewInterestPictureActivity) adapter.listener).onListenItem(item);
            adapter.notifyDataSetChanged();
        }
    }
}
