/*
 * Finishes a video card of HomeHotAdapter once its file download ends. On success it records the
 * card's position in the adapter's urlCache, which makes the card eligible for autoplay, then on
 * the UI thread loads a thumbnail and asks the adapter to play the first visible video. On failure
 * it posts a DelayedActionRunnable built with the value 3, the context and the holder.
 */
package app.selverex;

import android.content.Context;

import app.brain.callbacks.DelayedActionRunnable;

import app.util.DownloadManager;

public final class HomeDownloadCallback implements DownloadManager.DownloadListener {
    public final HomeHotAdapter adapter;
    public final Context context;
    public final HomeHotAdapter.HomeHotViewHolder holder;
    public final int position;

    public HomeDownloadCallback(HomeHotAdapter adapter, Context context, HomeHotAdapter.HomeHotViewHolder holder, int position) {
        this.adapter = adapter;
        this.context = context;
        this.holder = holder;
        this.position = position;
    }


    @Override
    public final void downloadStart(long contentLength) {
    }


    @Override
    public final void downloadProgress(long bytesRead, long contentLength) {
    }

    @Override
    public final void downloadSuc(String fileUrl, String savePath) {
        // 下载完成后触发缩略图加载
        adapter.urlCache.put(position, fileUrl);
        // The put runs before the runnable is posted, so playVisibleVideo inside it already finds
        // this position in urlCache.
        ThumbnailLoadRunnable runnable = new ThumbnailLoadRunnable(
                HomeDownloadCallback.this,
                holder,
                fileUrl,
                context
        );
        adapter.activity.runOnUiThread(runnable);
    }

    @Override
    public final void downloadFail(String fileUrl, String error) {
        adapter.activity.runOnUiThread(new DelayedActionRunnable(
                3,
                context,
                holder
        ));
    }

}
