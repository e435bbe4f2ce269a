/*
 * Tap handler for a free-select row: it stores the row's position as the activity's selectedIndex
 * and redraws the whole list so the highlight moves; no check gates the change.
 */
package com.obvetro.retouch.activity.repair;

import android.view.View;

public final class FreeSelectClickListener implements View.OnClickListener {

    public final FreeSelectActivity.FreeSelectAdapter adapter;
    public final int position;

    public FreeSelectClickListener(FreeSelectActivity.FreeSelectAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectedIndex = position;
        adapter.notifyDataSetChanged();
    }
}
