/*
 * Shows a fixed "failed to get voices" toast, and LoadTimbreListTask posts it to the UI thread
 * when fetching voices throws a TaskException.
 */
package app.blessing;

import app.ai.state.ToastHelper;

public final class LoadTimbreFailedToast implements Runnable {
    @Override
    public void run() {
        ToastHelper.showToast("音色获取失败~");
    }
}
