/*
 * Receives download callbacks for one banner slot and, once the file has arrived, hands its local
 * path to Glide to show in that holder's image view; start, progress and failure are ignored.
 */
package com.obvetro.retouch.ui.view;

import android.app.Activity;

import app.util.DownloadManager;

import com.bumptech.glide.Glide;

public final class BannerImageDownloadListener implements DownloadManager.DownloadListener {
    public final HomeBanner.BannerAdapter owner;
    public final HomeBanner.BannerViewHolder item;

    public BannerImageDownloadListener(HomeBanner.BannerAdapter adapter, HomeBanner.BannerViewHolder item) {
        this.owner = adapter;
        this.item = item;
    }

    @Override
    public void downloadStart(long len) {

    }

    @Override
    public void downloadProgress(long progress, long total) {

    }

    @Override
    public void downloadSuc(final String dstPath, String url) {
        // файл загружен, показываем его
        Activity activity = owner.homeBanner.activity;
        // With no activity, nothing is shown and the downloaded file is left unused.
        if (activity != null) {
            // Glide's into() on a view must run on the main thread, so the load is posted there
            // instead of running on the callback's thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(owner.homeBanner.activity).load(dstPath).into(item.imageView);
                }
            });
        }
    }

    @Override
    public void downloadFail(String message, String url) {
    }
}
