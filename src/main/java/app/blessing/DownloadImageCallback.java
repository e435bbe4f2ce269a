/*
 * Loads a downloaded preview image into the given ImageView on the UI thread with Glide. When the
 * download fails, the loading drawable itself is loaded into the same view.
 */
package app.blessing;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.video.BlessingVideoMakeActivity;
import app.util.DownloadManager;

public final class DownloadImageCallback implements DownloadManager.DownloadListener { // 下载预览图的回调
    public final BlessingVideoMakeActivity activity;
    public final ImageView imageView;

    public DownloadImageCallback(BlessingVideoMakeActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void downloadStart(long total) {
    }

    @Override
    public void downloadProgress(long total, long progress) {
    }

    @Override
    public void downloadSuc(final String path, final String originName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() { // 运行在主线程
                // The image is centre-cropped, and the same loading drawable is used both as
                // placeholder and as error image, so a file that fails to decode looks the same as
                // one still loading.
                Glide.with(activity.mContext).load(path).centerCrop()
                        .placeholder(R.drawable.camerasdk_pic_loading)
                        .error(R.drawable.camerasdk_pic_loading)
                        .into(imageView);
            }
        });
    }

    @Override
    public void downloadFail(String message, String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed download gives no local path, so the view shows the loading drawable
                // directly instead of staying empty or stale.
                Glide.with(activity.mContext)
                        .load(R.drawable.camerasdk_pic_loading)
                        .into(imageView);
            }
        });
    }
}
