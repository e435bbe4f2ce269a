/*
 * Shows a TaskException's message as a toast; AgeModelLoader posts it with runOnUiThread so the
 * toast is raised on the main thread.
 */
package com.obvetro.retouch.activity.repair;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;

public final class ErrorToastRunnable implements Runnable {
    public final TaskException exception;

    @Override
    public void run() {
        ToastHelper.showToast(exception.getMessage());
    }

    public ErrorToastRunnable(TaskException e) {
        this.exception = e;
    }
}
