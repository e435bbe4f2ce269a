/*
 * Shows a fixed toast telling the user the download failed and that they should check the network
 * and try again.
 */
package app.prilatec;

import app.ai.state.ToastHelper;

/**
 * 下载失败提示。
 */
public final class DownloadFailToast implements Runnable {

    @Override
    public void run() {
        ToastHelper.showToast("下载失败，请检查网络后重新尝试~");
    }
}
