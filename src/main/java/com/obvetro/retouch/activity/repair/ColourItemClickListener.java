/*
 * Handles a tap on one colour item by making its index the activity's selection, showing that
 * index's hint and refreshing the price.
 */
package com.obvetro.retouch.activity.repair;

import android.view.View;

public final class ColourItemClickListener implements View.OnClickListener {

    public final RepairColourActivity.ColorTypeAdapter adapter;
    public final int colourIndex;

    public ColourItemClickListener(RepairColourActivity.ColorTypeAdapter adapter, int colourIndex) {
        this.adapter = adapter;
        this.colourIndex = colourIndex;
    }

    @Override
    public void onClick(View v) {
        // Tapping the item that is already selected does nothing, so no redraw happens.
        if (adapter.activity.selectedPosition == colourIndex) return;

        adapter.activity.selectedPosition = colourIndex;
        adapter.activity.hintText.setText(adapter.activity.hints[colourIndex]);
        RepairColourActivity.updatePriceView(adapter.activity);
        adapter.notifyDataSetChanged();
    }
}
