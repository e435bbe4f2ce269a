/*
 * Selects a tapped item in the motion list. If it differs from the current item, the list scrolls
 * smoothly from the old position to the new one, the new item becomes current, and all rows are
 * rebound.
 */
package com.obvetro.retouch.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MotionTabClickListener implements View.OnClickListener {
    // reference to host instance
    public final MotionActivity.MotionAdapter adapter;
    public final int position;

    public MotionTabClickListener(MotionActivity.MotionAdapter adapter,
                                  int position
    ) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The old position is read before it is overwritten below, because the scroll needs it as
        // its start.
        final int currentPosition = adapter.activity.currentPosition;
        // Tapping the item that is already current does nothing, avoiding a needless scroll and
        // rebind.
        if (currentPosition != position) {
            RecyclerView.State state = new RecyclerView.State();
            adapter.activity.layoutManager.smoothScrollBetween(adapter.activity.recyclerView, state, currentPosition, position);
            adapter.activity.currentPosition = position;
            adapter.notifyDataSetChanged();
        }
    }
}
