package com.obvetro.retouch.activity.repair;

import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ModeItemAdapter;
import com.obvetro.retouch.model.ModeInfo;

/**
 * Keeps the model picker, labels and style lists in step with the chosen model.
 */
public final class ModelSelectListener implements ModeItemAdapter.ModeItemCallback {
    public final Txt2picActivity activity;

    public ModelSelectListener(Txt2picActivity txt2picActivity) {
        this.activity = txt2picActivity;
    }

    @Override // app.adapter.ModeItemAdapter.ModeItemCallback
    public final void onModeClicked(int i, String str, String str2, String str3, int i2, int i3, boolean z, String str4, boolean z2) {
        // The static modeItems is pointed at this activity's selectedModes before the state
        // refresh.
        Txt2picActivity.updateCountAndIntegral(this.activity, str4, i3, z, z2);
        this.activity.selectedModeIndex = i;
        Txt2picActivity.modeItems = this.activity.selectedModes;
        Txt2picActivity.updateReferenceVisibility(this.activity);
        int childCount = this.activity.modeCollectContainer.getChildCount();
        for (int i4 = 0; i4 < childCount; i4++) {
            RecyclerView recyclerView = (RecyclerView) this.activity.modeCollectContainer.getChildAt(i4);
            ModeItemAdapter modeItemAdapter = (ModeItemAdapter) recyclerView.getAdapter();
            // Group RecyclerViews carry their group id as an Integer tag. The one matching i2 is
            // highlighted and the rest cleared.
            if (((Integer) recyclerView.getTag()).intValue() == i2) {
                modeItemAdapter.selectedFound = true;
                modeItemAdapter.selectedIndex = i;
                modeItemAdapter.notifyDataSetChanged();
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int R0 = linearLayoutManager.findFirstVisibleItemPosition();
                int S0 = linearLayoutManager.findLastVisibleItemPosition();
                // Item i must be within the visible range, since child indices are taken relative
                // to it.
                recyclerView.smoothScrollBy((recyclerView.getChildAt(i - R0).getLeft() - recyclerView.getChildAt(S0 - i).getLeft()) / 2, 0, new DecelerateInterpolator());
            } else {
                modeItemAdapter.selectedFound = false;
                modeItemAdapter.selectedIndex = i;
                modeItemAdapter.notifyDataSetChanged();
            }
        }
        this.activity.labelView2.setText(str);
        // An empty hint leaves the previous hint text in place.
        if (!TextUtils.isEmpty(str2)) {
            this.activity.modeHintView2.setText("(" + str2 + ")");
        }
        // Styles are reset and rebuilt only when the model version changes, so picking another
        // model of the same version keeps the chosen styles. modelVersion must not be null.
        if (!this.activity.modelVersion.equals(str3)) {
            Txt2picActivity.clearSelectedStyles(this.activity);
            this.activity.modelVersion = str3;
            // A version missing from these maps leaves styleGroups and selectedStyles null.
            this.activity.styleGroups = this.activity.styleGroupsByVersion.get(str3);
            this.activity.selectedStyles = this.activity.stylesByVersion.get(str3);
            Txt2picActivity.rebuildStyleRows(this.activity);
        }
    }

    @Override // app.adapter.ModeItemAdapter.ModeItemCallback
    public final void onDefaultModeSelected(int i, String str, String str2, String str3, int i2, boolean z, String str4, boolean z2) {
        Txt2picActivity.updateCountAndIntegral(this.activity, str4, i2, z, z2);
        this.activity.selectedModeIndex = i;
        Txt2picActivity.modeItems = this.activity.selectedModes;
        Txt2picActivity.updateReferenceVisibility(this.activity);
        this.activity.labelView2.setText(str);
        if (!TextUtils.isEmpty(str2)) {
            this.activity.modeHintView2.setText("(" + str2 + ")");
        }
        // The version is adopted only when modeItems is non-empty, and style lists are rebuilt
        // only once the style maps are loaded.
        if (!Txt2picActivity.modeItems.isEmpty()) {
            this.activity.modelVersion = str3;
            if (!this.activity.styleGroupsByVersion.isEmpty()) {
                this.activity.styleGroups = this.activity.styleGroupsByVersion.get(str3);
                this.activity.selectedStyles = this.activity.stylesByVersion.get(str3);
                Txt2picActivity.rebuildStyleRows(this.activity);
            }
        }
    }

    @Override // app.adapter.ModeItemAdapter.ModeItemCallback
    public final void onCollectChanged(int i, boolean z, ModeInfo.Item item) {
        Txt2picActivity.onModeCollectChanged(this.activity, z, item);
    }
}
