/*
 * Shows the toast for a failed auto-renew cancellation. CancelRenewTask posts it to the UI thread.
 */
package app.home2;

import app.ai.state.ToastHelper;

public final class CancelFailureToast implements Runnable {
    @Override
    public final void run() {
        ToastHelper.showToast("解约失败，请检查网络后重试");
    }
}
