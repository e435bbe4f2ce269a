package com.obvetro.retouch.activity.repair;

import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ModeAdapter;
import app.ai.state.ToastHelper;
import com.obvetro.retouch.model.StyleInfo;

/**
 * Selects style i in the group tagged i2 and clears the selection in every other group.
 */
public final class Txt2picStyleListener implements ModeAdapter.ModeCallback {
    public final Txt2picActivity activity;

    public Txt2picStyleListener(Txt2picActivity txt2picActivity) {
        this.activity = txt2picActivity;
    }

    @Override // app.adapter.ModeAdapter.ModeCallback
    public final void onModeSelected(int i, int i2) {
        // At most 6 styles can be stacked. From 6 on, only the toast is shown and no selection
        // changes.
        if (this.activity.selectedStyleAdapter.getItemCount() < 6) {
            int childCount = this.activity.styleCollectContainer.getChildCount();
            for (int i3 = 0; i3 < childCount; i3++) {
                RecyclerView recyclerView = (RecyclerView) this.activity.styleCollectContainer.getChildAt(i3);
                ModeAdapter modeAdapter = (ModeAdapter) recyclerView.getAdapter();
                // Every group RecyclerView must carry its group id as an Integer tag, or this cast
                // fails.
                if (((Integer) recyclerView.getTag()).intValue() == i2) {
                    modeAdapter.highlightEnabled = true;
                    modeAdapter.selectedPosition = i;
                    modeAdapter.notifyDataSetChanged();
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int R0 = linearLayoutManager.findFirstVisibleItemPosition();
                    int S0 = linearLayoutManager.findLastVisibleItemPosition();
                    // Child indices are relative to the visible range, so item i must be on
                    // screen. Otherwise getChildAt returns null.
                    recyclerView.smoothScrollBy((recyclerView.getChildAt(i - R0).getLeft() - recyclerView.getChildAt(S0 - i).getLeft()) / 2, 0, new DecelerateInterpolator());
                    this.activity.selectedStyleAdapter.addItem(this.activity.selectedStyles.get(i));
                    Txt2picActivity.showSelectedStyleHint(this.activity, this.activity.selectedStyles.get(i).getLoraDescription());
                    if (this.activity.styleRecycler.getLayoutManager() != null) {
                        // Scrolls the selected-style strip to the entry just added.
                        this.activity.styleRecycler.getLayoutManager().scrollToPosition(this.activity.selectedStyleAdapter.getItemCount() - 1);
                    }
                } else {
                    modeAdapter.highlightEnabled = false;
                    // Non-matching groups still get selectedPosition = i, but with highlightEnabled = false.
                    modeAdapter.selectedPosition = i;
                    modeAdapter.notifyDataSetChanged();
                }
            }
            return;
        }
        ToastHelper.showToast("最多叠加6个风格~");
    }

    @Override // app.adapter.ModeAdapter.ModeCallback
    public final void onCollectChanged(boolean z, StyleInfo.Item item, String str) {
        Txt2picActivity.onStyleCollectChanged(this.activity, z, item, str);
    }
}
