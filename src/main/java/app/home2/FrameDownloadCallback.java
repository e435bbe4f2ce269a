/*
 * Download listener for the tab icons. Progress, start and failure are ignored. On success the
 * saved file path goes to a FrameImageSetter, which is posted on the UI thread and draws the file
 * into the ImageView given here.
 */
package app.home2;

import android.widget.ImageView;

import app.util.DownloadManager;

public final class FrameDownloadCallback implements DownloadManager.DownloadListener {

	public final HomeFragment home;
    public final ImageView imageView;

    @Override
	public final void downloadProgress(long total, long current) { }

	@Override
	public final void downloadStart(long total) { }

	@Override
	public final void downloadFail(String url, String path) { }

	/**
	 * Glide needs the UI thread for into(), which is why the set is posted rather than done here.
	 */
	@Override
	public final void downloadSuc(String path, String url) { home.getSafeActivity().runOnUiThread(new FrameImageSetter(this, path));
    }

	public FrameDownloadCallback(HomeFragment home, ImageView imageView) {
		this.home = home;
        this.imageView = imageView;
    }
}
