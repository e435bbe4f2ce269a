package com.obvetro.retouch.activity.repair;

import android.view.View;

import com.obvetro.retouch.ui.CenterLayoutManager;

public final class StyleItemClickListener implements View.OnClickListener {

    public final GraffitiActivity.StyleAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        // The style string comes from the item at this position. supportStyles must hold at least
        // position + 1 entries.
        adapter.activity.style = this.adapter.activity.supportStyles.get(position).getStyle();
        this.adapter.activity.supportStyles.get(position).getName();
        // fromPosition must read selectedIndex before it is overwritten below. Both static fields
        // are set before the scroll begins.
        CenterLayoutManager.fromPosition = this.adapter.activity.selectedIndex;
        CenterLayoutManager.toPosition = this.position;
        this.adapter.activity.layoutManager.smoothScrollToPosition(this.adapter.activity.recyclerTheme, this.position);
        this.adapter.activity.selectedIndex = this.position;
        // A full refresh redraws both the old and new selection.
        this.adapter.notifyDataSetChanged();
    }

    public StyleItemClickListener(GraffitiActivity.StyleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
