/*
 * Handles a click on a cartoon style item: it records the item's position as the adapter's
 * selected index and redraws the whole list so the highlight follows.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.view.View;

public final class CartoonStyleSelectListener implements View.OnClickListener {
    public final RepairNewCartoonActivity.CartoonAdapter adapter;
    public final int position;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.adapter.selectedIndex = this.position;
        this.adapter.notifyDataSetChanged();
    }

    public CartoonStyleSelectListener(RepairNewCartoonActivity.CartoonAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
