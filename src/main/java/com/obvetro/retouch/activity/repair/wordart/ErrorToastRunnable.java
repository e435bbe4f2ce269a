/*
 * Shows a TaskException's message as a toast; WordArtActivity runs it on the UI thread when
 * fetching templates fails.
 */
package com.obvetro.retouch.activity.repair.wordart;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;

public final class ErrorToastRunnable implements Runnable {
    public final TaskException exception;

    public ErrorToastRunnable(TaskException taskException) {
        this.exception = taskException;
    }

    @Override
    public void run() {
        ToastHelper.showToast(this.exception.getMessage());
    }
}
