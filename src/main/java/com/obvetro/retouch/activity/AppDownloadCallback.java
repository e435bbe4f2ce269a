/*
 * Loads the downloaded URL's image into a recommended-app row's icon with Glide. The adapter and
 * view holder are captured at construction. On success, work is posted to the owning activity's UI
 * thread only while that activity is not destroyed. The start, failure and progress callbacks do
 * nothing.
 */
package com.obvetro.retouch.activity;

import com.bumptech.glide.Glide;

import app.image.ActivityStateUtil;
import app.util.DownloadManager;

public final class AppDownloadCallback implements DownloadManager.DownloadListener {
    // reference to host instance
    public final RecommAppActivity.AppAdapter host;
    public final RecommAppActivity.AppViewHolder holder;

    public AppDownloadCallback(RecommAppActivity.AppAdapter host,
                               RecommAppActivity.AppViewHolder holder
    ) {
        this.host = host;
        this.holder = holder;
    }

    @Override
    public void downloadStart(long len) {

    }

    @Override
    public void downloadSuc(final String url, String tempPath) {
        // Skipping a destroyed activity keeps Glide from being given a finished context, and
        // posting keeps the view update on the UI thread whatever thread delivers this callback.
        if (!ActivityStateUtil.isDestroyed(host.owner)) {
            host.owner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The image is loaded from url rather than tempPath, and any exception
                        // thrown by the load is swallowed.
                        Glide.with(host.owner).load(url).into(holder.icon);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    public void downloadFail(String url, String reason) {

    }

    @Override
    public void downloadProgress(long len, long progress) {

    }
}
