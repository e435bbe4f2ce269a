/*
 * Implements ConfirmCallback with both methods empty, for dialogs whose cancel and confirm need no
 * action.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ConfirmCallback;

/**
 * EmptyCallbackAdapter
 * 作用：空回调适配器，用作弹窗无需处理回调时的占位实现
 */
public final class EmptyCallbackAdapter implements ConfirmCallback {

    @Override
    public void onCancel() {
        // 空实现
    }

    @Override
    public void onConfirm() {
        // 空实现
    }
}
