/*
 * UI-thread follow-up to a ConfigLoader fetch that did not throw. It dismisses the loading dialog
 * and resets its hint. It builds the payment screen only when at least two packages arrived;
 * otherwise it toasts and closes the activity.
 */
package com.obvetro.retouch.activity;

import com.obvetro.retouch.R;

import app.ai.state.AppState;
import app.ai.state.ToastHelper;

public final class ConfigSuccessRunnable implements Runnable {
    public final ConfigLoader configLoader;

    public ConfigSuccessRunnable(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    @Override
    public final void run() {
        PayActivity activity = configLoader.activity;
        activity.loadingDialog.dismissDialog();
        activity.loadingDialog.setHint(activity.getString(R.string.progress_hint));

        // A null list, or one with fewer than two entries, is handled the same way as a network
        // failure, e.g. a single package closes the screen.
        if (AppState.localPics != null && AppState.localPics.size() >= 2) {
            activity.initWxApi();
            activity.initViews();
        } else {
            ToastHelper.showToast("配置出错：请检查您的网络设置");
            activity.finish();
        }
    }
}
