/*
 * Receives download events for one image view from FunctionAdapter.loadImage. Progress and start
 * events are ignored. On success or failure it switches to the UI thread through the adapter's
 * activity, handing LoadImageRunnable the file or PlaceholderRunnable the loading image, and does
 * nothing if the activity is no longer usable.
 */
package com.obvetro.retouch.activity.repair.search;

import android.widget.ImageView;

import app.util.DownloadManager;

import app.image.ActivityStateUtil;

public   final class DownloadCallback implements DownloadManager.DownloadListener {
    public final FunctionAdapter adapter;
    public final ImageView imageView;
    /**
     * When true, the success load also uses the loading drawable as placeholder and error image;
     * the cover passes true and the frame false.
     */
    public final boolean withPlaceholder;


    public DownloadCallback (FunctionAdapter adapter, ImageView imageView, boolean withPlaceholder) {
        super();
        this.adapter = adapter;
        this.imageView = imageView;
        this.withPlaceholder = withPlaceholder;
    }

    @Override
    public final void downloadProgress(long progress, long contentLength) {
    }

    @Override
    public final void downloadStart(long totalSize) {
    }

    @Override
    public final void downloadSuc(String path, String url) {
        FunctionAdapter adapter = this.adapter;
        // Glide and view work is handed to runOnUiThread, and skipped entirely when
        // ActivityStateUtil reports the activity unavailable.
        if (!ActivityStateUtil.isActivityUnavailable(adapter.activity)) {
            adapter.activity.runOnUiThread(new LoadImageRunnable(this, path, url));
        }
    }

    @Override
    public final void downloadFail(String path, String url) {
        FunctionAdapter adapter = this.adapter;
        if (!ActivityStateUtil.isActivityUnavailable(adapter.activity)) {
            // The url travels with the task so PlaceholderRunnable can compare it with the view's
            // tag.
            adapter.activity.runOnUiThread(new PlaceholderRunnable(this, url));
        }
    }
}
