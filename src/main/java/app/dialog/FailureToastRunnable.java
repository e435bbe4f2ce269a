/*
 * Runnable that shows a failure toast followed by the stored message. A null message appears as
 * "null".
 */
package app.dialog;

import app.ai.state.ToastHelper;

public final class FailureToastRunnable implements Runnable {
    public final String message;

    public FailureToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        ToastHelper.showToast("制作失败：" + message);
    }
}
