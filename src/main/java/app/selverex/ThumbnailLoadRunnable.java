/*
 * Runs on the UI thread after a home video download: it loads a frame thumbnail into the row's
 * image, then has the adapter choose again which visible video plays, since this row may now
 * qualify.
 */
package app.selverex;

import android.content.Context;

/**
 * 缩略图加载任务 Runnable
 * 功能：下载完成后在主线程加载缩略图，并尝试播放可见的视频
 */
public final class ThumbnailLoadRunnable implements Runnable {

    public final HomeDownloadCallback callback;
    public final String url;
    public final Context context;
    public final HomeHotAdapter.HomeHotViewHolder holder;


    /**
     * 构造函数
     * @param callback 下载回调对象
     * @param holder 视图持有者
     * @param url 缩略图URL
     * @param context 上下文
     */
    public ThumbnailLoadRunnable(HomeDownloadCallback callback,
                          HomeHotAdapter.HomeHotViewHolder holder,
                          String url,
                          Context context) {
            this.callback = callback;
            this.holder = holder;
            this.url = url;
            this.context = context;
    }

    @Override
    public final void run() {
        // The thumbnail is requested first, so the row has an image even if playVisibleVideo keeps
        // it out of playback.
        HomeHotAdapter.loadThumbnail(holder.image,
                url,
                context);
        callback.adapter.playVisibleVideo();
    }
}
