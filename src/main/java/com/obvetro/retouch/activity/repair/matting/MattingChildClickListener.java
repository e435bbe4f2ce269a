/*
 * Handles a tap on one row of MattingChildAdapter. It scrolls from the currently selected row
 * toward the tapped one and shows the picture area. It shows only the option list whose index
 * equals the tapped position (0 to 3), hides the other three and hides the edit area. When the
 * adapter's selectedIndex is -1, it also replays a stored background choice through the activity's
 * presenter, picked by the activity's tabIndex rather than by the tapped row. Finally it stores
 * the new index and rebinds every row. selectedIndex is read before it is written, so the scroll
 * start and the first-switch check both see the previous selection.
 */
package com.obvetro.retouch.activity.repair.matting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.task.MattingRepairTask;

import com.obvetro.retouch.ui.CenterLayoutManager;

public final class MattingChildClickListener implements View.OnClickListener {

    public final MattingChildAdapter adapter;
    public final int position;

    public MattingChildClickListener(MattingChildAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 滚动到中间
        CenterLayoutManager centerLayoutManager = adapter.layoutManager;
        RecyclerView recyclerView = adapter.recyclerView;
        RecyclerView.State state = new RecyclerView.State();
        int fromIndex = adapter.selectedIndex;
        int toIndex = position;
        // Scrolls from the old selection to the tapped row. For a tap on row 3 while row 1 is
        // selected, the scroll runs from index 1 to 3.
        centerLayoutManager.smoothScrollBetween(recyclerView, state, fromIndex, toIndex);

        MattingChildAdapter.ChildAdapterCallback callback = adapter.callback;
        // 是否首次切换
        boolean isFirst = adapter.selectedIndex == -1 ? true : false;

        // The adapter's callback is cast to MattingActivity; any other ChildAdapterCallback
        // implementation throws ClassCastException here.
        MattingActivity mattingActivity = (MattingActivity) callback;
        mattingActivity.picLayout.setVisibility(View.VISIBLE);

        // For toIndex 0 to 3, exactly one list becomes visible. For example, toIndex 2 shows only
        // gradientRecycler and hides recommendRecycler, colorRecycler and veinRecycler.
        mattingActivity.recommendRecycler.setVisibility(toIndex == 0 ? View.VISIBLE : View.GONE);
        mattingActivity.colorRecycler.setVisibility(toIndex == 1 ? View.VISIBLE : View.GONE);
        mattingActivity.gradientRecycler.setVisibility(toIndex == 2 ? View.VISIBLE : View.GONE);
        mattingActivity.veinRecycler.setVisibility(toIndex == 3 ? View.VISIBLE : View.GONE);
        mattingActivity.editLayout.setVisibility(View.GONE);

        // Each case runs only when its stored value is non-null or nonzero. Otherwise it leaves
        // mattingLayout and backLayout as they were.
        if (isFirst) {
            switch (mattingActivity.tabIndex) {
                case 0:
                    if (mattingActivity.templateBitmap != null) {
                        mattingActivity.mattingLayout.setVisibility(View.GONE);
                        mattingActivity.backLayout.setVisibility(View.VISIBLE);
                        MattingRepairTask mattingRepairTask = (MattingRepairTask) mattingActivity.presenter;
                        mattingRepairTask.showResult(0, mattingActivity.templateBitmap);
                    }
                    break;
                case 1:
                    // Zero counts as nothing stored, so pendingCount 0 skips the solid background
                    // call.
                    if (mattingActivity.pendingCount != 0) {
                        mattingActivity.mattingLayout.setVisibility(View.GONE);
                        mattingActivity.backLayout.setVisibility(View.VISIBLE);
                        MattingRepairTask mattingRepairTask = (MattingRepairTask) mattingActivity.presenter;
                        mattingRepairTask.setSolidBackground(mattingActivity.pendingCount, 1);
                    }
                    break;
                case 2:
                    if (mattingActivity.pendingColor != null) {
                        mattingActivity.mattingLayout.setVisibility(View.GONE);
                        mattingActivity.backLayout.setVisibility(View.VISIBLE);
                        MattingRepairTask mattingRepairTask = (MattingRepairTask) mattingActivity.presenter;
                        mattingRepairTask.setGradientBackground(2, mattingActivity.pendingColor);
                    }
                    break;
                case 3:
                    if (mattingActivity.resultBitmap != null) {
                        mattingActivity.mattingLayout.setVisibility(View.GONE);
                        mattingActivity.backLayout.setVisibility(View.VISIBLE);
                        MattingRepairTask mattingRepairTask = (MattingRepairTask) mattingActivity.presenter;
                        mattingRepairTask.showResult(3, mattingActivity.resultBitmap);
                    }
                    break;
            }
        }

        // Written only after the scroll and the first-switch check, which both need the old value.
        // notifyDataSetChanged then rebinds every row, so the old and new rows swap their selected
        // state.
        adapter.selectedIndex = toIndex;
        adapter.notifyDataSetChanged();
    }
}
