/*
 * Binds one function item to a row click. On tap it forwards the item's type id to the adapter's
 * callback field, which must be set by the time the user taps.
 */
package com.obvetro.retouch.activity.repair.restore;

import android.view.View;

import com.obvetro.retouch.model.NewHomeFunction;

/**
 * 功能项的 OnClickListener
 */
public final class FunctionClickListener implements View.OnClickListener {
    private final FunctionHistoryAdapter adapter;

    private final NewHomeFunction.Bean item;

    public FunctionClickListener(FunctionHistoryAdapter adapter, NewHomeFunction.Bean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.callback.onFunctionClick(item.getTypeId());
    }
}
