/*
 * Draws a freshly downloaded icon into the view holder it was started for. Only success is
 * handled; start, progress and failure callbacks do nothing.
 */
package app.home;

import com.bumptech.glide.Glide;

import app.util.DownloadManager;

/**
 * 图标下载监听器
 */
public final class HomeIconDownloadListener implements DownloadManager.DownloadListener {
    public final HomeIconAdapter adapter;
    public final HomeIconAdapter.HomeIconViewHolder callback;

    public HomeIconDownloadListener(HomeIconAdapter adapter, HomeIconAdapter.HomeIconViewHolder callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public final void downloadStart(long totalSize) {}

    @Override
    public final void downloadProgress(long downloadedSize, long totalSize) {}

    @Override
    public final void downloadSuc(String targetPath, String medias) {
        // runOnUiThread runs at once on the main thread and posts otherwise, so the Glide load
        // into the view happens on the UI thread.
        this.adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The activity can be destroyed between posting and running, and Glide.with would
                // then throw, so the check sits inside the runnable.
                if (adapter.activity.isDestroyed()) {
                    return;
                }
                Glide.with(adapter.activity).load(targetPath).into(callback.iconView);
            }
        });
    }

    @Override
    public final void downloadFail(String targetPath, String medias) {}
}
