package com.obvetro.retouch.activity.repair;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;

/**
 * Shows the exception message as a toast. It is posted to the UI thread by LoadEliminateListTask.
 */
public final class ShowQueryErrorTask implements Runnable {

    public final TaskException e;

    @Override
    public final void run() {
        ToastHelper.showToast(e.getMessage());
    }

    public ShowQueryErrorTask(TaskException ex) {
        this.e = ex;
    }
}
