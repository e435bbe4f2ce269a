/*
 * Shows a TaskException's message as a toast. ProtrayDataLoader posts it through runOnUiThread so
 * the toast is raised on the UI thread.
 */
package app.portray;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;

public final class ErrorMessageRunnable implements Runnable {
    public final TaskException exception;

    public ErrorMessageRunnable(TaskException exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        ToastHelper.showToast(exception.getMessage());
    }
}
