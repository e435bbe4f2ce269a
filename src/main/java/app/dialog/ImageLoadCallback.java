/*
 * DownloadManager listener for one FunctionAdapter row icon, targeting the ImageView given at
 * construction. Progress and start events are ignored. A finished download is shown from its file
 * path, and a failed one shows the loading placeholder drawable; both are loaded through Glide.
 */
package app.dialog;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

import app.util.DownloadManager;

public final class ImageLoadCallback implements DownloadManager.DownloadListener {
    public final FunctionAdapter adapter;
    public final ImageView imageView;

    public ImageLoadCallback(FunctionAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public final void downloadProgress(long downloaded, long total) {}

    @Override
    public final void downloadStart(long contentLength) {}

    @Override
    public final void downloadFail(String url, String errorMessage) {
        // Posted with runOnUiThread because Glide's into() on an ImageView must be called on the
        // main thread.
        adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ImageLoadCallback self = ImageLoadCallback.this;
                Glide.with(self.adapter.activity).load(Integer.valueOf(R.drawable.camerasdk_pic_loading)).into(self.imageView);
            }
        });
    }

    @Override
    public final void downloadSuc(String filePath, String url) {
        adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ImageLoadCallback self = ImageLoadCallback.this;
                Glide.with(self.adapter.activity).load(filePath).into(self.imageView);
            }
        });
    }
}
