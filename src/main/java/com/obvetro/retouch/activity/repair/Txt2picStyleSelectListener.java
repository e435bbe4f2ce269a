/*
 * Reacts to a style chosen in one row of the text-to-image style picker. position is the row's
 * index into styleGroups, and each child of styleContainer is a RecyclerView tagged with its type.
 * Up to six styles can be stacked: the tapped row highlights and scrolls to the item, which is
 * added to the selected list and described in a hint, while other rows drop their highlight.
 * Collect changes are forwarded to the activity.
 */
package com.obvetro.retouch.activity.repair;

import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ModeAdapter;
import app.adapter.SelectedStyleAdapter;
import app.ai.state.ToastHelper;

import com.obvetro.retouch.model.StyleInfo;

public final class Txt2picStyleSelectListener implements ModeAdapter.ModeCallback {
    public final Txt2picActivity activity;
    public final int position;

    @Override
    public void onModeSelected(int itemPosition, int typeValue) {
        SelectedStyleAdapter adapter =
                Txt2picStyleSelectListener.this.activity.selectedStyleAdapter;
        // Example: with 5 selected the tap adds a sixth; with 6 already selected only the limit
        // toast appears.
        if (adapter.getItemCount() < 6) {
            int selectedCount = activity.styleContainer.getChildCount();
            for (int i = 0; i < selectedCount; i++) {
                RecyclerView recycler = (RecyclerView) activity.styleContainer.getChildAt(i);
                ModeAdapter modeAdapter = (ModeAdapter) recycler.getAdapter();
                // Rows are matched by their Integer tag against typeValue, so every row must carry
                // one; only a matching row adds the item.
                int recyclerType = (Integer) recycler.getTag();
                if (recyclerType == typeValue) {
                    modeAdapter.highlightEnabled = true;
                    modeAdapter.selectedPosition = itemPosition;
                    modeAdapter.notifyDataSetChanged();
                    LinearLayoutManager lm = (LinearLayoutManager) recycler.getLayoutManager();
                    int first = lm.findFirstVisibleItemPosition();
                    int last = lm.findLastVisibleItemPosition();
                    // itemPosition minus the first visible position turns the adapter position
                    // into a child index, which requires the tapped item to be on screen; the
                    // scroll distance is half the gap between the two children's left edges.
                    int selectedLeft =
                            recycler.getChildAt(itemPosition - first).getLeft();
                    int lastLeft = recycler.getChildAt(last - itemPosition).getLeft();
                    int diff = (selectedLeft - lastLeft) / 2;
                    recycler.smoothScrollBy(diff, 0, new DecelerateInterpolator());
                    StyleInfo.Item item =
                            activity.styleGroups.get(position).get(itemPosition);
                    activity.selectedStyleAdapter.addItem(item);
                    StyleInfo.Item styleItem =
                            activity.styleGroups.get(position).get(itemPosition);
                    String description = styleItem.getLoraDescription();
                    Txt2picActivity.showSelectedStyleHint(activity, description);

                    // Keeps the newest selection, at the end of the list, in view.
                    if (activity.styleRecycler.getLayoutManager() != null) {
                        activity.styleRecycler.getLayoutManager().scrollToPosition(
                                activity.selectedStyleAdapter.getItemCount() - 1);
                    }
                } else {
                    modeAdapter.highlightEnabled = false;
                    modeAdapter.selectedPosition = itemPosition;
                    modeAdapter.notifyDataSetChanged();
                }
            }
        } else {
            ToastHelper.showToast("最多叠加6个风格~");
        }

    }

    public Txt2picStyleSelectListener(Txt2picActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCollectChanged(boolean isCollected, StyleInfo.Item item, String itemId) {
        Txt2picActivity.onStyleCollectChanged(activity, isCollected, item, itemId);
    }
}
