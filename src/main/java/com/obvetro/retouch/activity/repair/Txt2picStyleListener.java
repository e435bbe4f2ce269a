/*
 * Handles style picks on the text-to-picture screen. While fewer than six styles are selected, a
 * pick highlights the item in the group whose tag equals modeType and clears the other groups. It
 * then appends selectedStyles.get(position) to the selected-style strip, shows its description and
 * scrolls the strip to the end. At six styles it only shows a limit toast. Collect toggles go to
 * onStyleCollectChanged.
 */
package com.obvetro.retouch.activity.repair;

import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ModeAdapter;
import app.ai.state.ToastHelper;
import com.obvetro.retouch.model.StyleInfo;

public final class Txt2picStyleListener implements ModeAdapter.ModeCallback {
    public final Txt2picActivity activity;

    public Txt2picStyleListener(Txt2picActivity txt2picActivity) {
        this.activity = txt2picActivity;
    }

    @Override // app.adapter.ModeAdapter.ModeCallback
    public final void onModeSelected(int position, int modeType) {
        // The check is strictly less than 6. At 5 a pick still adds a sixth style, and at 6 it is
        // refused.
        if (this.activity.selectedStyleAdapter.getItemCount() < 6) {
            int childCount = this.activity.styleCollectContainer.getChildCount();
            // The add runs inside this loop once for each group whose tag equals modeType, so two
            // groups with the same tag would add the style twice.
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                RecyclerView recyclerView = (RecyclerView) this.activity.styleCollectContainer.getChildAt(childIndex);
                ModeAdapter modeAdapter = (ModeAdapter) recyclerView.getAdapter();
                if (((Integer) recyclerView.getTag()).intValue() == modeType) {
                    modeAdapter.highlightEnabled = true;
                    modeAdapter.selectedPosition = position;
                    modeAdapter.notifyDataSetChanged();
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int last = linearLayoutManager.findLastVisibleItemPosition();
                    // Child indices are relative to the visible range, so item position must be on
                    // screen. Otherwise getChildAt returns null.
                    recyclerView.smoothScrollBy((recyclerView.getChildAt(position - first).getLeft() - recyclerView.getChildAt(last - position).getLeft()) / 2, 0, new DecelerateInterpolator());
                    // position has to be a valid index into selectedStyles as well as into the
                    // tapped group.
                    this.activity.selectedStyleAdapter.addItem(this.activity.selectedStyles.get(position));
                    Txt2picActivity.showSelectedStyleHint(this.activity, this.activity.selectedStyles.get(position).getLoraDescription());
                    if (this.activity.styleRecycler.getLayoutManager() != null) {
                        // Scrolling to count - 1 brings the style just added into view.
                        this.activity.styleRecycler.getLayoutManager().scrollToPosition(this.activity.selectedStyleAdapter.getItemCount() - 1);
                    }
                } else {
                    modeAdapter.highlightEnabled = false;
                    // Non-matching groups still get selectedPosition = position, but with highlightEnabled = false.
                    modeAdapter.selectedPosition = position;
                    modeAdapter.notifyDataSetChanged();
                }
            }
            return;
        }
        ToastHelper.showToast("最多叠加6个风格~");
    }

    @Override // app.adapter.ModeAdapter.ModeCallback
    public final void onCollectChanged(boolean isCollected, StyleInfo.Item item, String pageType) {
        Txt2picActivity.onStyleCollectChanged(this.activity, isCollected, item, pageType);
    }
}
