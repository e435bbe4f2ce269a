/*
 * Handles a tap on an image row. If the tapped position differs from the current selection, it
 * smooth-scrolls between the two, moves the selection and puts the item's image into the matching
 * garment slot on ReplacementActivity. The adapter's category text picks both the slot and the
 * type key passed on: upper garment goes to upper_body and the top image, lower garment to
 * lower_body and the bottom image, and dress to dresses and the combined image.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.model.ReplacementBean;

public final class ClothesItemClickListener implements View.OnClickListener {

    public final ClothesAdapter adapter;
    public final int position;

    public ClothesItemClickListener(ClothesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int newIndex = position;
        int oldIndex = adapter.selectedIndex;
        // Tapping the row that is already selected does nothing, so there is no reload or rebind.
        if (oldIndex != newIndex) {
            adapter.layoutManager.smoothScrollBetween(adapter.recyclerView, new RecyclerView.State(), oldIndex, newIndex);
            // The selection is updated before the slot logic runs, so sel below always equals
            // newIndex.
            adapter.selectedIndex = newIndex;
            ClothesAdapter.ClothesAdapterListener l = adapter.listener;
            ReplacementBean.Item item = adapter.items.get(newIndex);
            String cat = adapter.category;
            int sel = adapter.selectedIndex;
            ReplacementActivity activity = (ReplacementActivity) l;
            if ("上装".equals(cat)) {
                activity.loadCategoryImage(item.getImageUrl(), "upper_body", activity.topImage, item.isLocal());
                // Only one garment slot holds an image at a time. The other two are cleared and
                // show their default placeholders, while the filled slot's placeholder is hidden.
                activity.bottomImage.setImageDrawable(null);
                activity.topAndBottomImage.setImageDrawable(null);
                activity.topDefaultImage.setVisibility(View.GONE);
                activity.bottomDefaultImage.setVisibility(View.VISIBLE);
                activity.topAndBottomDefaultImage.setVisibility(View.VISIBLE);
            } else if ("下装".equals(cat)) {
                activity.loadCategoryImage(item.getImageUrl(), "lower_body", activity.bottomImage, item.isLocal());
                activity.topImage.setImageDrawable(null);
                activity.topAndBottomImage.setImageDrawable(null);
                activity.topDefaultImage.setVisibility(View.VISIBLE);
                activity.bottomDefaultImage.setVisibility(View.GONE);
                activity.topAndBottomDefaultImage.setVisibility(View.VISIBLE);
            } else if ("连衣裙".equals(cat)) {
                activity.loadCategoryImage(item.getImageUrl(), "dresses", activity.topAndBottomImage, item.isLocal());
                activity.topImage.setImageDrawable(null);
                activity.bottomImage.setImageDrawable(null);
                activity.topDefaultImage.setVisibility(View.VISIBLE);
                activity.bottomDefaultImage.setVisibility(View.VISIBLE);
                activity.topAndBottomDefaultImage.setVisibility(View.GONE);
            }
            // The activity keeps its own copy of the selected index, separate from the adapter's.
            activity.selectedPosition = sel;
            // The full rebind refreshes the highlight and padding on both the old row and the new
            // row.
            adapter.notifyDataSetChanged();
        }
    }
}
