/*
 * Opens the preview for a tapped function item, using the adapter's listener as the launching
 * activity and the bean's type id as the target.
 */
package com.obvetro.retouch.activity.repair.emoji;

import android.view.View;

import com.obvetro.retouch.model.NewHomeFunction;

import app.user.RepairNavigator;

public final class FunctionClickListener implements View.OnClickListener {
    public final FunctionAdapter adapter;
    public final NewHomeFunction.Bean bean;

    public FunctionClickListener(FunctionAdapter adapter, NewHomeFunction.Bean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        FunctionAdapter.FunctionSelectListener listener = adapter.listener;
        if (listener != null) {
            // The cast assumes the adapter was created by EmojiResultActivity.
            EmojiResultActivity activity = (EmojiResultActivity) listener;
            if (bean != null) {
                RepairNavigator.openPreviewActivity(activity, bean.getTypeId());
            }
        }
    }
}
