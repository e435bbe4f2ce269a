/*
 * Handles a tap on a title tab. It scrolls from the previous selection to the tapped position,
 * records that position as selected, asks the activity to switch mode, and rebinds all rows to
 * move the highlight.
 */
package com.obvetro.retouch.activity.repair.matting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.ui.CenterLayoutManager;

public final class MattingTitleClickListener implements View.OnClickListener {

    public final MattingTitleAdapter adapter;
    public final int position;

    public MattingTitleClickListener(MattingTitleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 滚动到中间
        CenterLayoutManager centerLayoutManager = adapter.layoutManager;
        RecyclerView recyclerView = adapter.recyclerView;
        RecyclerView.State state = new RecyclerView.State();
        // Read before selectedIndex is overwritten, so the scroll starts at the old tab.
        int fromIndex = adapter.selectedIndex;
        int toIndex = position;
        centerLayoutManager.smoothScrollBetween(recyclerView, state, fromIndex, toIndex);

        // 选中
        adapter.selectedIndex = toIndex;

        MattingTitleAdapter.TitleAdapterCallback callback = adapter.callback;
        MattingActivity mattingActivity = (MattingActivity) callback;
        mattingActivity.switchMode(toIndex);

        adapter.notifyDataSetChanged();
    }
}
