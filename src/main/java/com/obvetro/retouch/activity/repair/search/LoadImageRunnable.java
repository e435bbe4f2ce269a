/*
 * Loads a freshly downloaded file into the callback's image view with Glide, on the UI thread,
 * unless the view's tag now names another url.
 */
package com.obvetro.retouch.activity.repair.search;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

/**
 * @see DownloadCallback
 */
public final   class LoadImageRunnable implements Runnable {
    /**
     * Supplies the target view, the activity for Glide and the placeholder flag.
     */
    public final DownloadCallback callback;

    public final String path;

    public final String url;

    @Override
    public final void run() {
        DownloadCallback callback = this.callback;
        // A row rebound to another item keeps its own picture.
        if (!url.equals(callback.imageView.getTag())) {
            // A null tag, set for rows with no image url, never equals the url, so those rows are
            // skipped too.
            return;
        }
        // These two loads match the cached-file branch of FunctionAdapter.loadImage, so a
        // downloaded image looks the same as a cached one.
        if (callback.withPlaceholder) {
            Glide.with(callback.adapter.activity).load(this.path)
                    .placeholder(R.drawable.camerasdk_pic_loading)
                    .error(R.drawable.camerasdk_pic_loading)
                    .into(callback.imageView);
        } else {
            Glide.with(callback.adapter.activity).load(this.path).into(callback.imageView);
        }
    }

    public LoadImageRunnable (DownloadCallback callback, String path, String url) {
        super();
        this.callback = callback;
        this.path = path;
        this.url = url;
    }
}
