/*
 * UI-thread step after a tab-icon download: Glide loads the saved file into the callback's
 * ImageView. The path arrives in the url field.
 */
package app.home2;

import com.bumptech.glide.Glide;

public final class FrameImageSetter implements Runnable {

	public final FrameDownloadCallback callback;
    public final String url;

    @Override
	public final void run() {
    	// 使用Glide加载
		Glide.with(callback.home.getSafeActivity()).load(url).into(callback.imageView);
	}

	public FrameImageSetter(FrameDownloadCallback callback, String url) {
        this.callback = callback;
        this.url = url;
	}
}
