/*
 * Confirm callback for the cartoon style dialog: on confirm it records the chosen position as the
 * activity's selection, redraws the list and starts processing; cancel does nothing.
 */
package com.obvetro.retouch.activity.repair;

import app.ai.state.ConfirmCallback;

public final class CartoonStyleCallback implements ConfirmCallback {
    public final RepairCartoonActivity.CartoonTypeAdapter adapter;
    public final int position;

    public CartoonStyleCallback(RepairCartoonActivity.CartoonTypeAdapter adapter, int idx) {
        this.adapter = adapter;
        position = idx;
    }

    @Override
    public void onConfirm() {
        adapter.activity.selectedIndex = position;
        adapter.notifyDataSetChanged();
        adapter.activity.dealPic();
    }

    @Override
    public void onCancel() {
    }
}
