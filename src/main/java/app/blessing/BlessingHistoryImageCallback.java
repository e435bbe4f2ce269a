/*
 * Download listener for one rounded image in a list row. A finished download is loaded into the
 * view through Glide, and a failed one shows the loading drawable instead; progress and start
 * events are ignored. Both result callbacks do nothing once the adapter's activity is destroyed.
 * The load is posted with runOnUiThread, so the view is only touched on the UI thread.
 */
package app.blessing;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.video.WaitVideoAdapter;
import com.obvetro.retouch.ui.view.RadiuImageView;

import app.image.ActivityStateUtil;
import app.util.DownloadManager;

public final class BlessingHistoryImageCallback implements DownloadManager.DownloadListener {
    public final RadiuImageView imageView;
    public final WaitVideoAdapter adapter;

    public BlessingHistoryImageCallback(WaitVideoAdapter adapter, RadiuImageView imageView){
        this.adapter = adapter;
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
        // This is checked before posting because Glide.with refuses to start a load for a
        // destroyed activity.
        if (!ActivityStateUtil.isDestroyed(adapter.activity)) {
            adapter.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Glide.with(adapter.activity).load(R.drawable.camerasdk_pic_loading).into(imageView);
                }
            });
        }
    }

    @Override
    public final void downloadSuc(final String dstPath, String url) {
        if (!ActivityStateUtil.isDestroyed(adapter.activity)) {
            adapter.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Glide.with(adapter.activity).load(dstPath).placeholder(
                            R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).into(imageView);
                }
            });
        }
    }
}
