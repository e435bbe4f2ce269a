/*
 * Download callback for home function icons that acts only on success, loading the result into the
 * captured ImageView through Glide; start, progress and failure are ignored.
 */
package app.widget;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.util.DownloadManager;

/**
 * 图片下载成功的监听器
 */
public final class ImageDownloadListener implements DownloadManager.DownloadListener{

    private final HomeFunctionAdapter adapter;
    private final ImageView target;

    public ImageDownloadListener(HomeFunctionAdapter adapter, ImageView target){
        this.adapter =  adapter;
        this.target = target;
    }

    @Override
    public void downloadStart(long max) {

    }

    @Override
    public void downloadProgress(long progress, long max) {

    }

    @Override
    public void downloadFail(String url, String path) {

    }

    @Override
    public final void downloadSuc(String url, String path) {
        // Glide's into() must run on the main thread, so the load is posted through the adapter's
        // activity; it loads the url argument, not the saved path.
        adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Glide.with(adapter.activity).load(url).into(target);
            }
        });
    }
}
