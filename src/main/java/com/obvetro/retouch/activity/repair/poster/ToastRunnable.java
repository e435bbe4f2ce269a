/*
 * Shows one toast message through ToastHelper. onPosterText posts it with runOnUiThread so
 * callbacks from any thread can show it.
 */
package com.obvetro.retouch.activity.repair.poster;

import app.ai.state.ToastHelper;

public final class ToastRunnable implements Runnable {
    public ToastRunnable(String message) {
        this.message = message;
    }

    public final String message;

    @Override
    public final void run() {
        ToastHelper.showToast(message);
    }
}
