/*
 * Reacts to model choices on the text-to-picture screen. A click updates the count and cost,
 * records the index and points the static modeItems at the activity's selectedModes. It then
 * highlights the clicked item in the group whose tag equals mode, clears the other groups, and
 * sets the label and hint. When the model version changes, it clears the chosen styles and swaps
 * in that version's style groups. The default-selection path does the same apart from the list
 * highlighting, and collect toggles go to onModeCollectChanged.
 */
package com.obvetro.retouch.activity.repair;

import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ModeItemAdapter;
import com.obvetro.retouch.model.ModeInfo;

public final class ModelSelectListener implements ModeItemAdapter.ModeItemCallback {
    public final Txt2picActivity activity;

    public ModelSelectListener(Txt2picActivity txt2picActivity) {
        this.activity = txt2picActivity;
    }

    @Override // app.adapter.ModeItemAdapter.ModeItemCallback
    public final void onModeClicked(int position, String modelName, String modelDescription, String modelVersion, int mode, int generateCount, boolean supportMoreDetail, String costRestoreCoins, boolean supportRestoreFace) {
        // The static modeItems is pointed at this activity's selectedModes before the state
        // refresh.
        Txt2picActivity.updateCountAndIntegral(this.activity, costRestoreCoins, generateCount, supportMoreDetail, supportRestoreFace);
        this.activity.selectedModeIndex = position;
        Txt2picActivity.modeItems = this.activity.selectedModes;
        Txt2picActivity.updateReferenceVisibility(this.activity);
        int childCount = this.activity.modeCollectContainer.getChildCount();
        // Every child of modeCollectContainer has to be a RecyclerView with a ModeItemAdapter, a
        // LinearLayoutManager and an Integer tag, or the casts and unboxing below fail.
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            RecyclerView recyclerView = (RecyclerView) this.activity.modeCollectContainer.getChildAt(childIndex);
            ModeItemAdapter modeItemAdapter = (ModeItemAdapter) recyclerView.getAdapter();
            // Group RecyclerViews carry their group id as an Integer tag. The one matching mode is
            // highlighted and the rest cleared.
            if (((Integer) recyclerView.getTag()).intValue() == mode) {
                modeItemAdapter.selectedFound = true;
                modeItemAdapter.selectedIndex = position;
                modeItemAdapter.notifyDataSetChanged();
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // For example, with items 3 to 7 visible, position 5 uses children 2 and 2 and
                // scrolls 0, while position 4 uses children 1 and 3 and scrolls by half the gap
                // between them.
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                // Item position must be within the visible range, since child indices are taken
                // relative to it.
                recyclerView.smoothScrollBy((recyclerView.getChildAt(position - first).getLeft() - recyclerView.getChildAt(last - position).getLeft()) / 2, 0, new DecelerateInterpolator());
            } else {
                modeItemAdapter.selectedFound = false;
                // Other groups also get selectedIndex = position, but with selectedFound false.
                modeItemAdapter.selectedIndex = position;
                modeItemAdapter.notifyDataSetChanged();
            }
        }
        this.activity.labelView2.setText(modelName);
        // An empty description leaves the previous hint text in place.
        if (!TextUtils.isEmpty(modelDescription)) {
            this.activity.modeHintView2.setText("(" + modelDescription + ")");
        }
        // Styles are cleared and rebuilt only when the version changes, so picking another model
        // of the same version keeps the chosen styles. The current modelVersion must be non-null
        // for this comparison.
        if (!this.activity.modelVersion.equals(modelVersion)) {
            Txt2picActivity.clearSelectedStyles(this.activity);
            this.activity.modelVersion = modelVersion;
            this.activity.styleGroups = this.activity.styleGroupsByVersion.get(modelVersion);
            this.activity.selectedStyles = this.activity.stylesByVersion.get(modelVersion);
            Txt2picActivity.rebuildStyleRows(this.activity);
        }
    }

    @Override // app.adapter.ModeItemAdapter.ModeItemCallback
    public final void onDefaultModeSelected(int position, String modelName, String modelDescription, String modelVersion, int generateCount, boolean supportMoreDetail, String costRestoreCoins, boolean supportRestoreFace) {
        // Runs on a default selection, so there is no item to highlight and no list to scroll.
        Txt2picActivity.updateCountAndIntegral(this.activity, costRestoreCoins, generateCount, supportMoreDetail, supportRestoreFace);
        this.activity.selectedModeIndex = position;
        Txt2picActivity.modeItems = this.activity.selectedModes;
        Txt2picActivity.updateReferenceVisibility(this.activity);
        this.activity.labelView2.setText(modelName);
        if (!TextUtils.isEmpty(modelDescription)) {
            this.activity.modeHintView2.setText("(" + modelDescription + ")");
        }
        // The version is adopted only when modeItems is non-empty, and style lists are rebuilt
        // only once the style maps are loaded.
        if (!Txt2picActivity.modeItems.isEmpty()) {
            this.activity.modelVersion = modelVersion;
            if (!this.activity.styleGroupsByVersion.isEmpty()) {
                this.activity.styleGroups = this.activity.styleGroupsByVersion.get(modelVersion);
                this.activity.selectedStyles = this.activity.stylesByVersion.get(modelVersion);
                Txt2picActivity.rebuildStyleRows(this.activity);
            }
        }
    }

    @Override // app.adapter.ModeItemAdapter.ModeItemCallback
    public final void onCollectChanged(int position, boolean collect, ModeInfo.Item item) {
        Txt2picActivity.onModeCollectChanged(this.activity, collect, item);
    }
}
