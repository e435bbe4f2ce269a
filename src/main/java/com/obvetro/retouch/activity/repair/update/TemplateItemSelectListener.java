/*
 * Click handler that moves the template selection to a new position. It scrolls the list, records
 * the new selected position, lets the make activity apply the item, and refreshes the adapter.
 */
package com.obvetro.retouch.activity.repair.update;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.model.UpdatePictureBean;

public final class TemplateItemSelectListener implements View.OnClickListener {
    public final UpdatePictureModeAdapter adapter;
    public final int position;
    public final UpdatePictureBean.Item item;

    public TemplateItemSelectListener(UpdatePictureModeAdapter adapter, int position, UpdatePictureBean.Item item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        final UpdatePictureModeAdapter adapter = this.adapter;
        // A tap on the item that is already selected does nothing: there is no scroll, no reapply
        // and no refresh.
        if (adapter.selectedPosition != position) {

            // This scroll starts from the old selectedPosition, so it must run before that field
            // is overwritten on the next line.
            adapter.layoutManager.smoothScrollBetween(adapter.recyclerView, new RecyclerView.State(), adapter.selectedPosition, position);
            adapter.selectedPosition = position;
            UpdatePictureMakeActivity make = (UpdatePictureMakeActivity) adapter.callback;
            make.applyItem(item);
            adapter.notifyDataSetChanged();
        }
    }
}
