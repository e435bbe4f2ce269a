/*
 * Shows one frame image over the home banner, chosen from the parsed banner frame config.
 * show_frame is a 1-based position in the banner_frame URL list. The chosen URL is mapped to a
 * path in the "homePicBack" cache folder. Glide loads that file directly when it exists with
 * content; otherwise DownloadManager fetches it first and an ImageLoadCallback finishes the job.
 */
package app.home2;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.ui.view.HomeBannerFrameBean;

import java.io.File;

import app.util.DownloadManager;

public final class BannerFrameUpdater implements Runnable {

	public final BannerFrameLoader loader;

	@Override
	public final void run() {
	BannerFrameLoader parentLoader = loader;
    HomeBannerFrameBean frame = parentLoader.home.bannerFrame;
        if (frame != null && !frame.getBanner_frame().isEmpty()) {
            // show_frame must lie in 1..size: with three URLs, show_frame 2 picks index 1, while 0
            // or 4 shows nothing.
            if (parentLoader.home.bannerFrame.getShow_frame() >= 1
                    && parentLoader.home.bannerFrame.getBanner_frame().size() >= parentLoader.home.bannerFrame.getShow_frame()) {

                String url = parentLoader.home.bannerFrame.getBanner_frame().get(parentLoader.home.bannerFrame.getShow_frame() - 1);

                // An empty URL entry leaves the frame image untouched.
                if (!TextUtils.isEmpty(url)) {
                    // 使用Glide加载到ImageView
                    ImageView fi = parentLoader.home.frameImage;
                    String tabIconFile = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("homePicBack", new StringBuilder(), url, "/");
                    // A zero-length cached file counts as missing, so an empty earlier result is
                    // downloaded again into the same path.
                    File tabIconF = new File(tabIconFile);

                    // 检查文件存在性
                    if ((tabIconF.exists()) && (tabIconF.length() > 0)) {
                        // 使用Glide加载
                        Glide.with(parentLoader.home.getSafeActivity()).load(tabIconFile).into(fi);
                    } else {
                        // 本地不存在则下载
                        DownloadManager.getInstance().download(new ImageLoadCallback(parentLoader.home, fi), url, tabIconFile);
                    }
                }
            }
        }
	}

	public BannerFrameUpdater(BannerFrameLoader loader) {
		this.loader = loader;
	}
}
