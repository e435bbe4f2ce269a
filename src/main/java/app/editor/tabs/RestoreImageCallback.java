/*
 * Receives DownloadManager events for one restore-mode preview and, when the download ends,
 * updates that image view on the UI thread. Each update first compares a value from the callback
 * with the view's tag, which RestoreModeAdapter sets on every bind, and drops the update when they
 * differ. Success loads the downloaded image with the loading drawable as placeholder and error
 * image, and failure shows the loading drawable.
 */
package app.editor.tabs;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.RadiuImageView;
import app.image.ActivityStateUtil;
import app.util.DownloadManager;

/** Download listener for restore-mode preview images. */
public final class RestoreImageCallback implements DownloadManager.DownloadListener {

    public final RestoreModeAdapter adapter;
    public final ImageView imageView;

    @Override
    public void downloadStart(long total) {
    }

    @Override
    public void downloadProgress(long progress, long total) {
    }

    @Override
    public void downloadSuc(String url, String filePath) {
        // Skipped once the activity is destroyed, since Glide refuses loads for a destroyed
        // activity.
        if (!ActivityStateUtil.isDestroyed(this.adapter.activity)) {
            this.adapter.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // filePath holds the download's url (DownloadRunnable hands the saved path
                    // first). A row rebound to another item keeps its own picture.
                    if (!filePath.equals(RestoreImageCallback.this.imageView.getTag())) {
                        return;
                    }
                    Glide.with(RestoreImageCallback.this.adapter.activity)
                            .load(url)
                            .placeholder(R.drawable.camerasdk_pic_loading)
                            .error(R.drawable.camerasdk_pic_loading)
                            .into(RestoreImageCallback.this.imageView);
                }
            });
        }
    }

    @Override
    public void downloadFail(String url, String filePath) {
        if (!ActivityStateUtil.isDestroyed(this.adapter.activity)) {
            this.adapter.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is the same tag check as on success, so a failure for an item the row
                    // no longer shows does not replace that row's picture with the placeholder.
                    if (!filePath.equals(RestoreImageCallback.this.imageView.getTag())) {
                        return;
                    }
                    Glide.with(RestoreImageCallback.this.adapter.activity)
                            .load(R.drawable.camerasdk_pic_loading)
                            .into(RestoreImageCallback.this.imageView);
                }
            });
        }
    }

    public RestoreImageCallback(RestoreModeAdapter adapter, RadiuImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }
}
