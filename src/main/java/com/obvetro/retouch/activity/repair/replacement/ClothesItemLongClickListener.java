/*
 * Handles a long press on an image row. Items marked local get a confirmation dialog, and its
 * confirm action goes to RemoveItemListener with the item, category and position. Other items only
 * show a toast saying system photos cannot be deleted. The method always returns true, which
 * consumes the long press so no click follows it.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.view.View;

import app.ai.state.ToastHelper;
import app.image.DialogUtils;

import com.obvetro.retouch.model.ReplacementBean;

import java.util.List;

import replacement.ui.EmptyClickListener;
import replacement.ui.RemoveItemListener;

public final class ClothesItemLongClickListener implements View.OnLongClickListener {

    public final ClothesAdapter adapter;
    public final int position;

    public ClothesItemLongClickListener(ClothesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        ClothesAdapter.ClothesAdapterListener l = adapter.listener;
        List<ReplacementBean.Item> items = adapter.items;
        int pos = position;
        ReplacementBean.Item item = items.get(pos);
        String cat = adapter.category;
        ReplacementActivity activity = (ReplacementActivity) l;
        // Only clothes added by the user can be deleted
        if (item.isLocal()) {
            // The dialog asks the user to confirm deleting the garment; the captured position
            // tells the remove listener which row to drop.
            DialogUtils.buildConfirmDialog(activity, "删除提示", "是否确认删除服装？",
                    new RemoveItemListener(activity, item, cat, pos), new EmptyClickListener()).create().show();
        } else {
            ToastHelper.showToast("系统照片，不可删除");
        }
        return true;
    }
}
