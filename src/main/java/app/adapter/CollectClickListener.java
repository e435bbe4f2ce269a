/*
 * Handles a tap on a tile's collect button by flipping the collected state and reporting it to the
 * host through the adapter's callback.
 */
package app.adapter;

import android.view.View;

import com.obvetro.retouch.model.StyleInfo;

public final class CollectClickListener implements View.OnClickListener {
    public final ModeAdapter adapter;
    public final ModeAdapter.ModeViewHolder holder;
    public final StyleInfo.Item item;

    public CollectClickListener(ModeAdapter adapter, ModeAdapter.ModeViewHolder holder, StyleInfo.Item item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The button's selected flag decides the new state, so tapping a selected button gives
        // false. That value is written to both the item and the button before the callback runs.
        boolean collect = !holder.collectButton.isSelected();
        item.setCollect(collect);
        holder.collectButton.setSelected(collect);
        //往上收藏回调
        adapter.callback.onCollectChanged(collect, item, item.getModelVersion());
    }
}
