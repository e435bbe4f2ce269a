/*
 * Handles a tap on a group title. It marks the title selected, passes the group's type and items
 * to the activity's updateClothesList, and rebinds the titles so only the tapped one shows as
 * selected.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.view.View;

import com.obvetro.retouch.model.ReplacementBean;

import java.util.List;

public final class ReplacementTitleClickListener implements View.OnClickListener {
    public final ReplacementTitleAdapter adapter;
    public final int position;

    public ReplacementTitleClickListener(ReplacementTitleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        List<ReplacementBean.Item> items = adapter.groups.get(position).getItems();
        String type = adapter.groups.get(position).getType();
        ((ReplacementActivity) adapter.callback).updateClothesList(type, items);
        adapter.notifyDataSetChanged();
    }
}
