/*
 * Handles a tap on one duration item: if it differs from the current selection, it asks the layout
 * manager to scroll between the old and new positions, records the new selection, rebinds every
 * item so the highlight moves, and hands the chosen duration string to TorvaRaActivity.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DurationClickListener implements View.OnClickListener {
    public final DurationAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        // Tapping the item that is already selected does nothing, so neither the scroll nor the
        // activity callback repeats.
        if (adapter.selectedPosition != position) {
            adapter.layoutManager.smoothScrollBetween(adapter.recyclerView, new RecyclerView.State(), adapter.selectedPosition, position);
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            ((TorvaRaActivity) adapter.listener).updateHrVisibility(adapter.data.get(position));
        }
    }

    public DurationClickListener(DurationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
