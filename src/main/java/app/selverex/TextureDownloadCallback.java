/*
 * Finishes the video page of DescriptionPicAdapter once its download ends. On success a
 * TextureSetupRunnable switches the page to its texture view and attaches a player listener; on
 * failure a DispatchRunnable2 built with the value 4, the context and the holder runs instead.
 * Both are posted through the adapter's activity to the UI thread.
 */
package app.selverex;

import android.content.Context;

import app.brain.callbacks.DispatchRunnable2;

import app.util.DownloadManager;

/**
 * 纹理下载回调
 * 功能：处理视频下载结果
 */
public final class TextureDownloadCallback implements DownloadManager.DownloadListener {

    public final DescriptionPicAdapter adapter;
    public final Context context;
    public final DescriptionPicAdapter.DescriptionPicViewHolder holder;
    /**
     * Position of the video page; the adapter only creates this callback for position 0.
     */
    public final int position;

    /**
     * 构造函数
     * @param adapter 适配器引用
     * @param context 上下文
     * @param holder 视图持有者
     * @param position 视频位置
     */
    public TextureDownloadCallback(DescriptionPicAdapter adapter,
                                        Context context,
                                        DescriptionPicAdapter.DescriptionPicViewHolder holder,
                                        int position) {
            this.adapter = adapter;
            this.context = context;
            this.holder = holder;
            this.position = position;
    }

    @Override
    public final void downloadStart(long contentLength) {
        // 下载开始回调
    }

    @Override
    public final void downloadProgress(long bytesRead, long contentLength) {
        // 下载进度回调
    }

    @Override
    public final void downloadSuc(String fileUrl, String savePath) {
        // The position travels on, so the texture listener can record which page owns the shared
        // player.
        adapter.activity.runOnUiThread(new TextureSetupRunnable(
                this,
                holder,
                fileUrl,
                position
        ));
    }

    @Override
    public final void downloadFail(String fileUrl, String error) {
        adapter.activity.runOnUiThread(new DispatchRunnable2(
                4,
                context,
                holder
        ));
    }
}
