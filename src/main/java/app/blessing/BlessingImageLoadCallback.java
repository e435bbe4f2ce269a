/*
 * Download listener that fills one recycled row image once its download ends. On success it loads
 * the saved file, and on failure it shows the loading drawable. Nothing happens when the adapter's
 * activity is destroyed; otherwise the work is posted to the UI thread, where the view's tag is
 * compared with the download url. The row must set its tag to that url before the download starts.
 * A null tag or a different url drops the result.
 */
package app.blessing;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.video.BlessingVideoAdapter;
import com.obvetro.retouch.ui.view.RadiuImageView;

import app.image.ActivityStateUtil;
import app.util.DownloadManager;

public final class BlessingImageLoadCallback implements DownloadManager.DownloadListener {

    public final RadiuImageView imageView;
    public final BlessingVideoAdapter task;

    public BlessingImageLoadCallback(BlessingVideoAdapter task, RadiuImageView imageView){
        this.task = task;
        this.imageView = imageView;
    }

    @Override
    public final void downloadProgress(long progress, long total) {
    }

    @Override
    public final void downloadStart(long len) {
    }

    @Override
    public final void downloadFail(final String message, String url) {
        // This is checked before posting because Glide will not start a load for a destroyed
        // activity.
        if (!ActivityStateUtil.isDestroyed(task.activity)) {
            task.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // A row rebound to another item keeps its own picture.
                    if (!url.equals(imageView.getTag())) {
                        return;
                    }
                    Glide.with(task.activity).load(R.drawable.camerasdk_pic_loading).into(imageView);
                }
            });
        }
    }

    @Override
    public final void downloadSuc(final String dstPath, String url) {
        if (!ActivityStateUtil.isDestroyed(task.activity)) {
            task.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // This is the same tag check as the failure path. It runs on the UI thread,
                    // after any rebind that happened while the download was running.
                    if (!url.equals(imageView.getTag())) {
                        return;
                    }
                    // dstPath is the downloaded source; the loading drawable covers both the wait and
                    // a decode error.
                    Glide.with(task.activity).load(dstPath).placeholder(
                            R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).into(imageView);
                }
            });
        }
    }
}
