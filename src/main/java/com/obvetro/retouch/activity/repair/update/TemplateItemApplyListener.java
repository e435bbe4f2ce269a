/*
 * Click handler for a template item that puts the make screen into custom mode. It marks the item
 * as selected in the adapter, updates the cost shown for the item, and shows the prompt input in
 * place of the prompt text and the repair view.
 */
package com.obvetro.retouch.activity.repair.update;

import android.text.TextUtils;
import android.view.View;

import com.obvetro.retouch.model.UpdatePictureBean;

public final class TemplateItemApplyListener implements View.OnClickListener {
    public final UpdatePictureModeAdapter adapter;
    public final int position;
    public final UpdatePictureBean.Item item;

    public TemplateItemApplyListener(UpdatePictureModeAdapter adapter, int position, UpdatePictureBean.Item item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        final UpdatePictureModeAdapter adapter = this.adapter;
        adapter.selectedPosition = position;
        // The adapter's callback is assumed to be an UpdatePictureMakeActivity; any other type
        // throws ClassCastException here.
        UpdatePictureMakeActivity make = (UpdatePictureMakeActivity) adapter.callback;
        make.customMode = true;
        make.updateCost(item);
        // The picture picker layout and the picker itself only appear when no picture has been
        // chosen yet (currentPath is null or empty).
        if (TextUtils.isEmpty(make.currentPath)) {
            make.selectPicLayout.setVisibility(View.VISIBLE);
        }
        make.promptInput.setVisibility(View.VISIBLE);
        make.promptText.setVisibility(View.GONE);
        make.ivpcRepair.setVisibility(View.GONE);
        if (TextUtils.isEmpty(make.currentPath)) {
            make.photoPicker.show(v);
        }
        // A full refresh redraws every row, so the old selection loses its highlight and the new
        // one gains it.
        adapter.notifyDataSetChanged();
    }
}
