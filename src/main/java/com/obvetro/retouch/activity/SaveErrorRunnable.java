/*
 * Error branch of SaveResultRunnable, run on the UI thread: closes the loading dialog and toasts
 * the TaskException's message. The activity stays open and no result is set.
 */
package com.obvetro.retouch.activity;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;

public final class SaveErrorRunnable implements Runnable {
    public final SaveResultRunnable outer;
    public final TaskException exception;

    public SaveErrorRunnable(SaveResultRunnable outer, TaskException exception) {
        this.outer = outer;
        this.exception = exception;
    }

    @Override
    public final void run() {
        outer.activity.loadingDialog.dismissDialog();
        ToastHelper.showToast(exception.getMessage());
    }
}
