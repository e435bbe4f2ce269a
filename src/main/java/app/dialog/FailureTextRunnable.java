/*
 * Runnable that shows a fixed failure toast with no detail text.
 */
package app.dialog;

import app.ai.state.ToastHelper;

public final class FailureTextRunnable implements Runnable {

    @Override
    public final void run() {
        ToastHelper.showToast("制作失败~");
    }
}
