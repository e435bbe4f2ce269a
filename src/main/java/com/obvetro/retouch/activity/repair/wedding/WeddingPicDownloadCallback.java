/*
 * Completion listener for one thumbnail download started by WeddingPicAdapter. On success it loads
 * the saved file into the view holder captured at creation; start, progress and failure are
 * ignored.
 */
package com.obvetro.retouch.activity.repair.wedding;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.image.ActivityStateUtil;
import app.util.DownloadManager;

public final class WeddingPicDownloadCallback implements DownloadManager.DownloadListener {
    public final WeddingPicAdapter adapter;
    public final WeddingPicAdapter.WeddingPicViewHolder holder;

    @Override
    public void downloadProgress(long current, long total) {
    }

    @Override
    public void downloadStart(long total) {
    }

    public WeddingPicDownloadCallback(WeddingPicAdapter weddingPicAdapter, WeddingPicAdapter.WeddingPicViewHolder weddingPicViewHolder) {
        this.adapter = weddingPicAdapter;
        this.holder = weddingPicViewHolder;
    }

    @Override
    public void downloadSuc(final String path, String url) {
        // Glide.with throws for a destroyed activity, so a download that finishes after the screen
        // has closed is dropped.
        if (!ActivityStateUtil.isDestroyed(this.adapter.activity)) {
            // runOnUiThread runs at once when already on the main thread and posts otherwise, so
            // the ImageView is only touched on the main thread.
            this.adapter.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same size override and fitCenter as the cached-file path in
                    // onBindViewHolder.
                    RequestBuilder<Drawable> fitCenter = Glide.with(WeddingPicDownloadCallback.this.adapter.activity).load(path).override(WeddingPicDownloadCallback.this.adapter.thumbSize, WeddingPicDownloadCallback.this.adapter.thumbSize).fitCenter();
                    fitCenter.into(WeddingPicDownloadCallback.this.holder.image);
                }
            });
        }
    }

    /**
     * Nothing is shown on failure; the next bind of this item retries if no file exists at the
     * path.
     */
    @Override
    public void downloadFail(String url, String reason) {
    }
}
