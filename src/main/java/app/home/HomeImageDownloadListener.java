/*
 * Draws a downloaded preview image into the given image view, or the loading drawable if the
 * download failed. Both paths run on the UI thread and only while the adapter's activity is not
 * destroyed.
 */
package app.home;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.RadiuImageView;

import app.image.ActivityStateUtil;
import app.util.DownloadManager;

/**
 * 图片下载监听器
 */
public final class HomeImageDownloadListener implements DownloadManager.DownloadListener {
    public final ImageView imageView;
    public final HomeIconAdapter adapter;
    /**
     * Always true from the one constructor, so success loads use camerasdk_pic_loading as both
     * placeholder and error image.
     */
    public final boolean showPlaceholder;

    public HomeImageDownloadListener(HomeIconAdapter adapter, RadiuImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.showPlaceholder = true;
    }

    @Override
    public final void downloadStart(long totalSize) {}

    @Override
    public final void downloadProgress(long downloadedSize, long totalSize) {}

    @Override
    public final void downloadSuc(String targetPath, String medias) {
        String localPath = targetPath;
        // The destroyed check runs before posting, so nothing is queued for an activity that is
        // already gone.
        if (!ActivityStateUtil.isDestroyed(this.adapter.activity)) {
            this.adapter.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (showPlaceholder) {
                        Glide.with(adapter.activity).load(localPath).placeholder(R.drawable.camerasdk_pic_loading)
                                .error(R.drawable.camerasdk_pic_loading).into(imageView);
                    } else {
                        Glide.with(adapter.activity).load(localPath).into(imageView);
                    }
                }
            });
        }
    }

    @Override
    public final void downloadFail(String targetPath, String medias) {
        if (!ActivityStateUtil.isDestroyed(adapter.activity)) {
            this.adapter.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The drawable id is boxed as an Integer so Glide loads it as a resource
                    // rather than as a path.
                    Glide.with(adapter.activity).load(Integer.valueOf(R.drawable.camerasdk_pic_loading)).into(imageView);
                }
            });
        }
    }
}
