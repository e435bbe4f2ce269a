package com.obvetro.retouch.activity;

import app.dialog.DialogActionListener;

/**
 * EmptyCallbackAdapter
 * 作用：空回调适配器，用作弹窗无需处理回调时的占位实现
 */
public final class EmptyCallbackAdapter implements DialogActionListener {

    /**
     * Both callbacks are no-ops, for dialogs whose result needs no handling.
     */
    @Override
    public void onCancel() {
        // 空实现
    }

    @Override
    public void onConfirm() {
        // 空实现
    }
}
