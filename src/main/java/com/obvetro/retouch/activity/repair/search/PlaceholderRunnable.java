/*
 * Shows the loading drawable in the callback's image view after a failed download, on the UI
 * thread, but only while the view's tag still equals the failed url.
 */
package com.obvetro.retouch.activity.repair.search;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

public final   class PlaceholderRunnable implements Runnable {
    public final DownloadCallback callback;
    public final String url;
    @Override
    public final void run() {
        DownloadCallback callback = this.callback;
        // A row rebound to another item keeps its own picture.
        if (!url.equals(callback.imageView.getTag())) {
            return;
        }
        // The same drawable serves as placeholder for loads elsewhere, so a failed image looks
        // like one still loading.
        Glide.with(callback.adapter.activity).load(R.drawable.camerasdk_pic_loading).into(callback.imageView);
    }

    public PlaceholderRunnable (DownloadCallback callback, String url) {
        super();
        this.callback = callback;
        this.url = url;
    }
}
