/*
 * Marks a cartoon item as selected. It stores the position on the adapter, updates the activity's
 * diamond cost with the value it was built with, and rebinds the list.
 */
package com.obvetro.retouch.activity.repair;

import android.view.View;

public final class CartoonItemClickListener implements View.OnClickListener {
    public final RepairCartoon2Activity.ItemAdapter adapter;
    public final int position, value;

    public CartoonItemClickListener(RepairCartoon2Activity.ItemAdapter adapter, int position, int value) {
        this.adapter = adapter;
        this.position = position;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        RepairCartoon2Activity.ItemAdapter itemAdapter = adapter;
        int pos = position;
        itemAdapter.selectedPosition = pos;
        RepairCartoon2Activity.updateDiamondCost(itemAdapter.activity, value);
        // A full rebind is used so that the row that was selected before is redrawn as well as the
        // new one.
        itemAdapter.notifyDataSetChanged();
    }
}
