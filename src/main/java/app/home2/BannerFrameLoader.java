/*
 * Parses the remote "home_banner_frame" parameter with Gson into the fragment's bannerFrame, then
 * posts a BannerFrameUpdater to the UI thread to show the frame. setupBanner submits it through
 * TaskExecutor.
 */
package app.home2;

import com.google.gson.Gson;
import com.obvetro.retouch.ui.view.HomeBannerFrameBean;

import app.ai.state.RemoteParams;

public final class BannerFrameLoader implements Runnable {

	public final HomeFragment home;

	@Override
	public final void run() {
        final HomeFragment home = this.home;
        String bannerFrameStr = RemoteParams.loadParams().get("home_banner_frame");

        try {
            Gson gson = new Gson();
            // A parse or lookup failure is swallowed, which leaves bannerFrame unchanged and skips
            // the UI update.
            home.bannerFrame = (HomeBannerFrameBean) gson.fromJson(bannerFrameStr, new BannerFrameType().getType());

            // 确保在主线程更新UI
            home.getSafeActivity().runOnUiThread(new BannerFrameUpdater(this));
        } catch (Exception ignored) {
        }
	}

	public BannerFrameLoader(HomeFragment home) {
		this.home = home;
	}
}
