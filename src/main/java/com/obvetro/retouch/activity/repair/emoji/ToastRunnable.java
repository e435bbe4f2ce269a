/*
 * Carries a message and shows it as a toast when run, so showMessage can post it to the UI thread.
 */
package com.obvetro.retouch.activity.repair.emoji;

import app.ai.state.ToastHelper;

public final class ToastRunnable implements Runnable {
    public ToastRunnable(String msg) {
        this.message = msg;
    }

    public final String message;

    @Override
    public final void run() {
        ToastHelper.showToast(message);
    }
}
