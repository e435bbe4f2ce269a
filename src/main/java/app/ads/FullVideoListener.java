/*
 * Logs each playback event of a shown full-screen ad (show, bar click, close, completion, skip)
 * through AppUtils; no event changes app state.
 */
package app.ads;

import app.ui.util.AppUtils;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 文件描述：视频广告的监听
 */
public class FullVideoListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public FullVideoListener(FullScreenLoader loader) {

    }

    @Override
    public void onAdShow() {
        AppUtils.logError("Callback --> FullVideoAd show");
    }

    @Override
    public void onAdVideoBarClick() {
        AppUtils.logError("Callback --> FullVideoAd bar click");
    }

    /**
     * Closing is only logged, so nothing here resumes the repair flow after the ad.
     */
    @Override
    public void onAdClose() {
        AppUtils.logError("Callback --> FullVideoAd close");
    }


    @Override
    public void onVideoComplete() {
        AppUtils.logError("Callback --> FullVideoAd complete");
    }

    @Override
    public void onSkippedVideo() {
        AppUtils.logError("Callback --> FullVideoAd skipped");
    }
}
