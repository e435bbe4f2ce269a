/*
 * Download listener that SingAdapter attaches when a cover image is not yet cached; it loads an
 * image into the row's view when the download ends or fails. Both callbacks skip all work when
 * ActivityStateUtil reports the adapter's activity invalid, and post the Glide load through
 * runOnUiThread so the view is only touched on the UI thread. The start and progress callbacks do
 * nothing.
 */
package app.editor.tabs;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.obvetro.retouch.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.image.ActivityStateUtil;
import app.util.DownloadManager;

public final class ImageDownloadListener implements DownloadManager.DownloadListener {
    public final SingAdapter adapter;
    /**
     * The view is captured at bind time; if the holder is recycled before the download ends, the
     * load goes into whichever row uses that view then.
     */
    public final ImageView imageView;

    public ImageDownloadListener(SingAdapter adapter, RoundedImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void downloadStart(long fileSize) {
    }

    @Override
    public void downloadProgress(long progress, long fileSize) {
    }

    @Override
    public void downloadSuc(String url, String filePath) {
        final SingAdapter adapter = this.adapter;
        final ImageView imageView = this.imageView;
        // The remote url, not filePath, is loaded here, so the downloaded copy is only used when
        // SingAdapter binds the row again and finds the file.
        final String url2 = url;
        // Glide.with rejects a destroyed activity, so the check runs before any request is built.
        if (!ActivityStateUtil.isInvalid(adapter.activity)) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    RequestBuilder<Drawable> loader = Glide.with(adapter.activity).load(url2);
                    int placeholderRes = R.drawable.camerasdk_pic_loading;
                    RequestBuilder<Drawable> withPlaceholder = loader.placeholder(placeholderRes);
                    int errorRes = R.drawable.camerasdk_pic_loading;
                    RequestBuilder<Drawable> withError = withPlaceholder.error(errorRes);
                    withError.into(imageView);
                }
            };
            adapter.activity.runOnUiThread(task);
        }
    }

    @Override
    public void downloadFail(String url, String savePath) {
        final SingAdapter adapter = this.adapter;
        final ImageView imageView = this.imageView;
        if (!ActivityStateUtil.isInvalid(adapter.activity)) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // On failure the loading drawable becomes the final image for this view.
                    int resId = R.drawable.camerasdk_pic_loading;
                    RequestBuilder<Drawable> request = Glide.with(adapter.activity).load(resId);
                    request.into(imageView);
                }
            };
            adapter.activity.runOnUiThread(task);
        }
    }
}
