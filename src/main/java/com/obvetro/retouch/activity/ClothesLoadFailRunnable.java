/*
 * Shows a fixed failure toast; ClothesLoadRunnable posts it to the UI thread.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ToastHelper;

public final class ClothesLoadFailRunnable implements Runnable {
    @Override
    public final void run() {
        ToastHelper.showToast("获取换装衣服失败~");
    }
}
