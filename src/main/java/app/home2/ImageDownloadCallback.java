/*
 * Download listener for one icon row of HomeFragment2.IconAdapter. On success it loads the
 * reported url into the holder's image with Glide, on the owner activity's UI thread. Failure,
 * start and progress are ignored, so a failed download leaves the image unchanged.
 */
package app.home2;

import com.bumptech.glide.Glide;

import app.util.DownloadManager;

public final class ImageDownloadCallback implements DownloadManager.DownloadListener {
    public final HomeFragment2.IconAdapter adapter;
    public final HomeFragment2.IconViewHolder holder;

    public ImageDownloadCallback(HomeFragment2.IconAdapter iconAdapter, HomeFragment2.IconViewHolder iconViewHolder) {
        this.adapter = iconAdapter;
        this.holder = iconViewHolder;
    }

    @Override
    public void downloadFail(String url, String errorMessage) {
    }

    @Override
    public void downloadProgress(long progress, long total) {
    }

    @Override
    public void downloadStart(long total) {
    }

    @Override
    public void downloadSuc(final String url, String errorMessage) {
        this.adapter.owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Glide's into() must run on the main thread, which is why the load is posted.
                Glide.with(ImageDownloadCallback.this.adapter.owner.activity).load(url).into(ImageDownloadCallback.this.holder.image);
            }
        });
    }
}
