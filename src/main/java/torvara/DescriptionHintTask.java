/*
 * Shows a fixed toast message each time it runs.
 */
package torvara;

import app.ai.state.ToastHelper;

public final class DescriptionHintTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        ToastHelper.showToast("请输入描述词");
    }
}
