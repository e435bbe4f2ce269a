/*
 * Puts a downloaded image into an ImageView for HomeFragment, using the same flow as
 * AdapterImageCallback. The activity comes from getSafeActivity() on each use. On success,
 * downloadSuc loads its first argument through Glide. On failure, the loading drawable is shown.
 */
package app.home2;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

import app.util.DownloadManager;

public final class ImageLoadCallback implements DownloadManager.DownloadListener {
    public final HomeFragment owner;
    public final ImageView imageView;
    public final boolean showPlaceholder;

    public ImageLoadCallback(HomeFragment fragment, ImageView imageView) {
        this.owner = fragment;
        this.imageView = imageView;
        this.showPlaceholder = false;
    }

    @Override
    public final void downloadFail(final String fileUrl, String errorMessage) {
        // getSafeActivity() is called again inside the Runnable rather than captured, so Glide
        // binds to whatever activity it returns when the post runs.
        owner.getSafeActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Boxing the id with Integer.valueOf selects Glide's load(Integer) overload, which
                // treats the value as a drawable resource id.
                Glide.with(owner.getSafeActivity()).load(Integer.valueOf(R.drawable.camerasdk_pic_loading)).into(imageView);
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
    public final void downloadSuc(final String filePath, final String localPath) {
        owner.getSafeActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (showPlaceholder) {
                    Glide.with(owner.getSafeActivity()).load(filePath).placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).into(imageView);
                } else {
                    Glide.with(owner.getSafeActivity()).load(filePath).into(imageView);
                }
            }
        });
    }
}
