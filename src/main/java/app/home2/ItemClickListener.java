/*
 * Handles a click on one icon position. It marks that position selected and redraws the whole
 * adapter so the previous selection is cleared. It then loads that position's image url into the
 * header view, with the loading placeholder.
 */
package app.home2;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final HomeFragment2.IconAdapter adapter;
    public final int position;

    public ItemClickListener(HomeFragment2.IconAdapter iconAdapter, int itemPosition) {
        this.adapter = iconAdapter;
        this.position = itemPosition;
    }

    @Override
    public void onClick(View view) {
        this.adapter.selectedIndex = this.position;
        this.adapter.notifyDataSetChanged();
        // The load is skipped when imageUrls has no entry for this position, for example position
        // 3 with two urls, or when the header view is null.
        if (this.adapter.imageUrls.size() > this.position && this.adapter.headerView != null) {
            HomeFragment2.loadImage(this.adapter.owner, this.adapter.headerView, this.adapter.imageUrls.get(this.position), true);
        }
    }
}
