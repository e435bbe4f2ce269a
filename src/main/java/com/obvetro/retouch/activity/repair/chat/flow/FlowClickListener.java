/*
 * Forwards a click on a flow item to the selection listener by passing it the item's data.
 */
package com.obvetro.retouch.activity.repair.chat.flow;

import android.view.View;

import app.chat.grid.GridAdapter;

public final class FlowClickListener implements View.OnClickListener {

    public final FlowLayout.FlowItem item;

    public final FlowLayout.FlowSelectListener callback;

    public FlowClickListener(
            FlowLayout.FlowItem item, FlowLayout.FlowSelectListener callback,
            FlowLayout layout, GridAdapter adapter
    ) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // A null callback is allowed, and the click is then ignored.
        if (callback != null) {
            int index = item.position;
            callback.onSelect(item.data);
        }
    }
}
