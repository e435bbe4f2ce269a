/*
 * Runs on the UI thread after a failed package fetch, showing a network configuration error toast
 * and closing the recharge screen.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ToastHelper;

public final class ConfigErrorTask implements Runnable {

    public final ProductLoader loader;

    public ConfigErrorTask(ProductLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        ToastHelper.showToast("配置出错：请检查您的网络设置");
        loader.activity.finish();
    }
}
