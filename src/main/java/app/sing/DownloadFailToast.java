/*
 * Runnable, posted to the UI thread, that shows a fixed video-load failure toast.
 */
package app.sing;

import app.ai.state.ToastHelper;

public final class DownloadFailToast implements Runnable {

    public DownloadFailToast() {

    }
    @Override
    public void run() {
        ToastHelper.showToast("视频加载失败，请检查您的网络~");
    }
}
