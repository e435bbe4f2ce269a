/*
 * Click handler for one voice row: stores its bound position as the adapter's selection, then
 * rebinds all rows so only that row is drawn as selected.
 */
package com.obvetro.retouch.activity.repair.video;

import android.view.View;

/**
 * 设置选中的音色，根据位置
 */
public final class PositionClickListener implements View.OnClickListener {

    private final TimbreAdapter adapter;
    private final int position;

    public PositionClickListener(TimbreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
