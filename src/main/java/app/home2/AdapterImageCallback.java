/*
 * Shows the result of an image download in one ImageView, acting as a DownloadManager listener for
 * HomeFragment2. On success it loads the reported url through Glide. If showPlaceholder is set,
 * the loading drawable serves as both placeholder and error image. A failed download shows the
 * loading drawable instead, and start and progress events are ignored.
 */
package app.home2;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

import app.util.DownloadManager;

public final class AdapterImageCallback implements DownloadManager.DownloadListener {
    public final ImageView imageView;
    public final boolean showPlaceholder;
    public final HomeFragment2 owner;

    public AdapterImageCallback(HomeFragment2 fragment, ImageView imageView, boolean showPlaceholder) {
        this.owner = fragment;
        this.imageView = imageView;
        this.showPlaceholder = showPlaceholder;
    }

    @Override
    public final void downloadFail(String url, String errorMessage) {
        // Glide requests must target the UI thread, so both callbacks post their work through
        // owner.activity.runOnUiThread.
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Glide.with(owner.activity).load(Integer.valueOf(R.drawable.camerasdk_pic_loading)).into(imageView);
            }
        });
    }

    @Override
    public final void downloadProgress(long progress, long total) {
    }

    @Override
    public final void downloadStart(long total) {
    }

    @Override
    public final void downloadSuc(final String url, String errorMessage) {
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // For example, with showPlaceholder true, a url that Glide then fails to decode
                // still leaves the loading drawable in place.
                if (showPlaceholder) {
                    Glide.with(owner.activity).load(url).placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).into(imageView);
                } else {
                    Glide.with(owner.activity).load(url).into(imageView);
                }
            }
        });
    }
}
