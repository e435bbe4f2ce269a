/*
 * Download listener for one item of PrilaTecItemAdapter that fills an ImageView once its download
 * ends. Start and progress events are ignored. Success loads the URL with a loading placeholder,
 * and failure loads only the placeholder drawable. Both skip all work when the adapter's activity
 * is destroyed, and both hop to its UI thread before calling Glide.
 */
package app.prilatec;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.draw.PrilaTecItemAdapter;

import app.image.ActivityStateUtil;
import app.util.DownloadManager;

/**
 * 图片下载回调。
 */
public final class ImageDownloadCallback implements DownloadManager.DownloadListener {

    public final PrilaTecItemAdapter holder;
    public final ImageView imageView;

    public ImageDownloadCallback(PrilaTecItemAdapter holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void downloadStart(long size) {
    }

    @Override
    public void downloadProgress(long current, long total) {

    }

    @Override
    public void downloadSuc(String url, String outputPath) {
        // Glide refuses to start a load for a destroyed activity, hence the check before posting.
        if (!ActivityStateUtil.isActivityDestroyed(holder.activity)) {
            holder.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loads from the url, not from outputPath.
                    Glide.with(holder.activity)
                            .load(url)
                            .placeholder(R.drawable.camerasdk_pic_loading)
                            .error(R.drawable.camerasdk_pic_loading)
                            .into(imageView);
                }
            });
        }
    }

    @Override
    public void downloadFail(String url, String msg) {
        if (ActivityStateUtil.isActivityDestroyed(holder.activity)) {
            return;
        }
        holder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(holder.activity)
                        .load(R.drawable.camerasdk_pic_loading)
                        .into(imageView);
            }
        });
    }
}
