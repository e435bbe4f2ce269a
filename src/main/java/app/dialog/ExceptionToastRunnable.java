/*
 * Runnable that shows a failure toast ending in the exception's message. A null message is
 * concatenated as the text "null".
 */
package app.dialog;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;

public final class ExceptionToastRunnable implements Runnable {
    public final TaskException exception;

    public ExceptionToastRunnable(TaskException exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        ToastHelper.showToast("制作失败：" + exception.getMessage());
    }
}
