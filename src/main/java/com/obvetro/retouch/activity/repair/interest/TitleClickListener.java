/*
 * Handles a tap on a category title. It makes the tapped position the selected one and hands that
 * category's items to the adapter's listener. It then rebinds all titles so only the new one is
 * highlighted, and posts a delayed scroll when a list is attached.
 */
package com.obvetro.retouch.activity.repair.interest;

import android.view.View;

import com.obvetro.retouch.model.InterestBean;

import java.util.List;

import dramevo.DelayedScrollRunnable;

public final class TitleClickListener implements View.OnClickListener {
    public final InterestTitleAdapter adapter;
    public final int position;

    public TitleClickListener(InterestTitleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int oldPos = adapter.selectedPosition;
        adapter.selectedPosition = position;
        List<InterestBean.Item> items = adapter.titles.get(position).getItems();
        adapter.listener.setItems(items);
        adapter.notifyDataSetChanged();
        if (adapter.recyclerView != null) {
            adapter.recyclerView.post(new DelayedScrollRunnable(this, position));
        }
    }
}
