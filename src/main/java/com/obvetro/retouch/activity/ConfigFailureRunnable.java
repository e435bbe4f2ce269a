/*
 * Runs on the UI thread after ConfigLoader's fetch throws a TaskException: it shows a
 * configuration-error toast, then closes the PayActivity that the loader holds.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ToastHelper;

public final class ConfigFailureRunnable implements Runnable {
    public final ConfigLoader configLoader;

    public ConfigFailureRunnable(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    @Override
    public final void run() {
        ToastHelper.showToast("配置出错：请检查您的网络设置");
        configLoader.activity.finish();
    }
}
