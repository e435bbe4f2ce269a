/*
 * Handles a tap on a color list item by making its position the activity's selected index and
 * redrawing only the rows whose highlight changes.
 */
package com.obvetro.retouch.activity.repair;

import android.annotation.SuppressLint;
import android.view.View;

public final class ColorItemClickListener implements View.OnClickListener {

    public final RepairSeniorColorActivity.ModelAdapter adapter;
    public final int position;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View view) {
        // prev must be read before selectedIndex is overwritten, or the old row could not be found
        // to redraw.
        int prev = adapter.activity.selectedIndex;
        adapter.activity.selectedIndex = this.position;
        // A prev of -1 is treated as no earlier selection, so only the tapped row is redrawn;
        // otherwise both rows are refreshed so the old highlight clears.
        if (prev != -1) {
            RepairSeniorColorActivity.ModelAdapter adapter = this.adapter;
            final int index = this.position;
            adapter.notifyItemChanged(index);
            adapter.notifyItemChanged(prev);
        } else {
            final RepairSeniorColorActivity.ModelAdapter adapter = this.adapter;
            adapter.notifyItemChanged(this.position);
        }
    }

    public ColorItemClickListener(RepairSeniorColorActivity.ModelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
