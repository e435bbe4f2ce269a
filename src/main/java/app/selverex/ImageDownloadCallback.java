/*
 * Completes an image page of DescriptionPicAdapter after DownloadManager reports back. Both
 * outcomes run on the UI thread through the adapter's activity, so that field must be set before
 * the download starts. Success passes the original URL to ImageLoader; failure leaves the loading
 * drawable in the page.
 */
package app.selverex;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

import app.util.DownloadManager;
import app.util.ImageLoader;

/**
 * 图片下载回调
 * 功能：处理图片下载结果
 */
public final class ImageDownloadCallback implements DownloadManager.DownloadListener {

    public final DescriptionPicAdapter adapter;
    public final Context context;
    public final ImageView imageView;

    /**
     * 构造函数
     * @param adapter 适配器引用
     * @param context 上下文
     * @param imageView 图片视图
     */
    public ImageDownloadCallback(DescriptionPicAdapter adapter, Context context, ImageView imageView) {
        this.adapter = adapter;
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public final void downloadStart(long contentLength) {}

    @Override
    public final void downloadProgress(long bytesRead, long contentLength) {}

    @Override
    public final void downloadSuc(String fileUrl, String savePath) {
        // Posted to the UI thread because views may only be changed there.
        adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ImageLoader.loadWebpUrl(context, imageView, fileUrl);
            }
        });
    }

    @Override
    public final void downloadFail(String fileUrl, String error) {
        adapter.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The loading drawable stands in for the failed image; nothing here fetches it
                // again.
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.camerasdk_pic_loading))
                        .into(imageView);
            }
        });
    }
}
