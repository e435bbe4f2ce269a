/*
 * Toggles the favourite mark of a mode item when its collect icon is tapped. The new state comes
 * from the icon's current selected state; it is written to both the item and the icon, then
 * reported to the adapter's listener.
 */
package app.adapter;

import android.view.View;

import com.obvetro.retouch.model.ModeInfo;

public final class ModeCollectClickListener implements View.OnClickListener {
    public final ModeItemAdapter adapter;
    public final ModeItemAdapter.ModeItemViewHolder holder;
    public final ModeInfo.Item item;

    public ModeCollectClickListener(ModeItemAdapter modeItemAdapter, ModeItemAdapter.ModeItemViewHolder modeItemViewHolder, ModeInfo.Item item) {
        this.adapter = modeItemAdapter;
        this.holder = modeItemViewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // XOR with true negates the view's current state; the new value comes from the icon, not
        // from item.isCollect().
        boolean isSelected = this.holder.collectView.isSelected() ^ true;
        ModeInfo.Item item = this.item;
        item.setCollect(isSelected);
        this.holder.collectView.setSelected(isSelected);
        ModeItemAdapter modeAdapter = this.adapter;
        // The position reported is the adapter's selectedIndex, not the position of the row whose
        // icon was tapped.
        modeAdapter.listener.onCollectChanged(modeAdapter.selectedIndex, isSelected, item);
    }
}
