/*
 * Receives the outcome of a DownloadManager download and shows it in one ImageView through Glide.
 * Start and progress events are ignored. Success loads the downloaded file, and failure loads the
 * loading placeholder drawable. Both result callbacks skip all work once the owning adapter's
 * activity is finished, and otherwise post to that activity's UI thread.
 */
package app.editor.tabs;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.obvetro.retouch.R;

import app.image.ActivityStateUtil;
import app.util.DownloadManager;

public final class DownloadImageCallback implements DownloadManager.DownloadListener {
    public final ImageView imageView;
    public final PrilaTecAdapter owner;

    public DownloadImageCallback(PrilaTecAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }


    @Override
    public void downloadStart(long fileSize) {

    }

    @Override
    public void downloadProgress(long downloadSize, long totalSize) {

    }

	@Override
	public void downloadSuc(String path, String downloadKey) {
        final String path2 = path;
        final PrilaTecAdapter holder = owner;
        // Returning here avoids handing Glide an activity that is already finished.
        if (ActivityStateUtil.isFinished(holder.activity)) {
            return;
        }
        // Glide's into(ImageView) has to run on the main thread, so the load is posted there
        // whatever thread delivered the callback.
        holder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestBuilder<Drawable> placeholder = Glide.with(holder.activity).load(path2).placeholder(R.drawable.camerasdk_pic_loading);

                // SIZE_ORIGINAL on both axes loads the file at its full pixel size instead of the
                // view's size; the same loading drawable stands in while loading and on error.
                placeholder.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
						.error(R.drawable.camerasdk_pic_loading).into(imageView);
            }
        });
    }

	@Override
	public void downloadFail(String url, String downloadKey) {
        final PrilaTecAdapter holder = owner;
        if (ActivityStateUtil.isFinished(holder.activity)) {
            return;
        }
        holder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(holder.activity).load(R.drawable.camerasdk_pic_loading).into(imageView);
            }
        });
    }
}
