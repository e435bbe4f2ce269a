/*
 * Row click handler that flips one group's selection: it pushes the new state to all of the
 * group's items, then to its checkbox and its own flag, and then refreshes the adapter.
 */
package app.dialog;

import android.view.View;

public final class ItemSelectClickListener implements View.OnClickListener {

    public final ItemSource owner;
    public final ItemSource.ItemHolder holder;
    public final int position;
    public final ItemSource.ItemAdapter listener;

    /**
     * position is captured at bind time and must still index owner.groups when the row is clicked.
     */
    public ItemSelectClickListener(ItemSource owner, ItemSource.ItemHolder holder, int position, ItemSource.ItemAdapter listener) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The checkbox's selected state decides the direction, not the group flag, so the two must
        // agree for a click to invert the group.
        if (holder.checkBox.isSelected()) {
            ItemSource.setListSelected(owner, owner.groups.get(position).getList(), false);
            holder.checkBox.setSelected(false);
            owner.groups.get(position).setSelect(false);
        } else {
            ItemSource.setListSelected(owner, owner.groups.get(position).getList(), true);
            holder.checkBox.setSelected(true);
            owner.groups.get(position).setSelect(true);
        }
        listener.notifyDataSetChanged();
    }
}
