/*
 * Shows the held TaskException's message as a toast when run; LoadEliminateListTask posts it with
 * runOnUiThread.
 */
package com.obvetro.retouch.activity.repair;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;

public final class ShowQueryErrorTask implements Runnable {

    public final TaskException error;

    @Override
    public final void run() {
        ToastHelper.showToast(error.getMessage());
    }

    public ShowQueryErrorTask(TaskException error) {
        this.error = error;
    }
}
