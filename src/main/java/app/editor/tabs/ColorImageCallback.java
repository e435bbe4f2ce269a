package app.editor.tabs;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import app.image.ActivityStateUtil;
import app.util.DownloadManager;

/** Download listener for colorization-type preview thumbnails. */
public final class ColorImageCallback implements DownloadManager.DownloadListener {

    public final ColorTypeAdapter adapter;
    public final ImageView imageView;

    @Override
    public void downloadStart(long total) {
    }

    @Override
    public void downloadProgress(long progress, long total) {
    }

    @Override
    public void downloadSuc(String url, String filePath) {
        ColorTypeAdapter typeAdapter = this.adapter;
        // Posted to the UI thread because views may only be changed there, whichever thread
        // delivers the event. It is skipped for a destroyed activity, since Glide refuses to load
        // into one.
        if (!ActivityStateUtil.isDestroyed(typeAdapter.activity)) {
            typeAdapter.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loads from the remote url, using the loading drawable both as placeholder
                    // and on error.
                    Glide.with(ColorImageCallback.this.adapter.activity)
                            .load(url)
                            .placeholder(R.drawable.camerasdk_pic_loading)
                            .error(R.drawable.camerasdk_pic_loading)
                            .into(ColorImageCallback.this.imageView);
                }
            });
        }
    }

    @Override
    public void downloadFail(String url, String filePath) {
        ColorTypeAdapter typeAdapter = this.adapter;
        if (!ActivityStateUtil.isDestroyed(typeAdapter.activity)) {
            typeAdapter.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After a failed download, the view keeps showing the loading drawable.
                    Glide.with(ColorImageCallback.this.adapter.activity)
                            .load(R.drawable.camerasdk_pic_loading)
                            .into(ColorImageCallback.this.imageView);
                }
            });
        }
    }

    public ColorImageCallback(ColorTypeAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }
}
