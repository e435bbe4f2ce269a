/*
 * Gives the grid a span size for each position of the CloudPhotoAdapter, so that a row either
 * fills the grid's full width or takes one cell.
 */
package app.memory;

import androidx.recyclerview.widget.GridLayoutManager;

import com.obvetro.retouch.activity.repair.memory.CloudPhotoAdapter;

public final class CloudSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final CloudPhotoAdapter adapter;

    public final GridLayoutManager gridLayoutManager;

    public CloudSpanSizeLookup(CloudPhotoAdapter adapter, GridLayoutManager gridLayoutManager) {
        this.adapter = adapter;
        this.gridLayoutManager = gridLayoutManager;
    }

    // Positions past the items and items of view type 0 take the full row.
    @Override
    public final int getSpanSize(int position) {
        // With a span count of 3 and 10 items, position 10 gets 3, an item of view type 0 gets 3
        // and any other item gets 1.
        return position >= this.adapter.items.size() ? gridLayoutManager.getSpanCount() : (this.adapter.getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1);
    }
}
