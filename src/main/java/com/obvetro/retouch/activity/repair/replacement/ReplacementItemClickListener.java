/*
 * Handles a tap on an item cell by moving the selection to it and asking the activity to preview
 * the item.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.model.ReplacementBean;

public final class ReplacementItemClickListener implements View.OnClickListener {
    public final ReplacementItemAdapter adapter;
    public final int position;

    public ReplacementItemClickListener(ReplacementItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Tapping the cell that is already selected does nothing. For example, with the selection
        // at 1, a tap on 4 scrolls the layout manager between 1 and 4 and the selection becomes 4.
        if (adapter.selectedPosition != this.position) {
            int oldPosition = adapter.selectedPosition;
            adapter.layoutManager.smoothScrollBetween(adapter.recyclerView, new RecyclerView.State(), oldPosition, this.position);
            adapter.selectedPosition = this.position;
            ReplacementBean.Item item = adapter.items.get(position);
            ((ReplacementActivity) adapter.callback).previewModelItemAgain(item);
            // Rebinds every cell so the old cell drops the 3 dp selected padding and the new one
            // gains it.
            adapter.notifyDataSetChanged();
        }
    }
}
