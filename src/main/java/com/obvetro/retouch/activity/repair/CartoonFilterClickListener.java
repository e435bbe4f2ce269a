/*
 * Moves the selection in the cartoon group list when a group is tapped. The adapter builds this
 * listener with the item's position and a separate scroll target value. A tap scrolls the group
 * list from the current group towards that target, stores the new selection on the activity and
 * rebinds the adapter.
 */
package com.obvetro.retouch.activity.repair;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CartoonFilterClickListener implements View.OnClickListener {
    public final RepairCartoon2Activity.GroupAdapter adapter;
    public final int position, value;

    public CartoonFilterClickListener(RepairCartoon2Activity.GroupAdapter adapter, int position, int value) {
        this.adapter = adapter;
        this.position = position;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        RepairCartoon2Activity activity = adapter.activity;
        int currentIndex = activity.selectedGroup;
        int newIndex = position;
        // Tapping the group that is already selected does nothing, so there is no scroll and no
        // rebind.
        if (currentIndex == newIndex) return;
        // The scroll runs before selectedGroup is overwritten, because it needs the old index as
        // its start point.
        activity.groupLayoutManager.smoothScrollBetween(activity.groupRecycler, new RecyclerView.State(), currentIndex, value);
        activity.selectedGroup = newIndex;
        adapter.notifyDataSetChanged();
    }
}
