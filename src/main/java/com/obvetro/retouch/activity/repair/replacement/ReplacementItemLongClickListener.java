/*
 * Handles a long press on an item cell: local models get a delete confirmation, and other models
 * get a toast.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.view.View;

import com.obvetro.retouch.model.ReplacementBean;

import java.util.List;

import app.image.DialogUtils;
import replacement.ui.DeleteItemListener;
import replacement.ui.EmptyClickListener;
import app.ai.state.ToastHelper;

public final class ReplacementItemLongClickListener implements View.OnLongClickListener {
    public final ReplacementItemAdapter adapter;
    public final int position;

    public ReplacementItemLongClickListener(ReplacementItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        ReplacementItemAdapter.ItemAdapterCallback callback = adapter.callback;
        List<ReplacementBean.Item> items = adapter.items;
        int idx = position;
        ReplacementBean.Item item = items.get(idx);
        ReplacementActivity activity = (ReplacementActivity) callback;
        // Only locally added models can be deleted.
        if (item.isLocal()) {
            // The confirm dialog gets two listeners, DeleteItemListener with the activity, the
            // item and its index, and EmptyClickListener. Any deletion therefore happens in
            // DeleteItemListener.
            DialogUtils.buildConfirmDialog(activity, "删除提示", "是否确认删除模特？",
                    new DeleteItemListener(activity, item, idx), new EmptyClickListener()).create().show();
        } else {
            ToastHelper.show("系统照片，不可删除");
        }
        // Returning true consumes the long press, so the cell's click listener does not also fire.
        return true;
    }
}
