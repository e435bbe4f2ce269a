/*
 * Receives the result of a full-screen video load started by AdManager. On error it tells the
 * stored callback. On success it marks the requesting activity as granted a free use, closes its
 * progress dialog, attaches video and download listeners, then shows the ad. Callbacks passed to
 * AdManager must be RepairAdCallback instances, because both paths cast to it.
 */
package app.ads;

import app.repair.callback.RepairAdCallback;
import app.ui.util.AppUtils;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obvetro.retouch.activity.repair.RepairBaseActivity;

/**
 * 文件描述：全屏广告
 */
public class FullScreenLoader implements TTAdNative.FullScreenVideoAdListener {
    public final AdManager manager;

    public FullScreenLoader(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public void onError(int code, String message) {
        AdManager.AdCallback callback = manager.callback;
        if (callback != null) {
            ((RepairAdCallback) callback).onLoadFailed();
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        AppUtils.logError("Callback --> onFullScreenVideoAdLoad");
        AdManager.AdCallback callback = manager.callback;
        if (callback != null) {
            RepairBaseActivity repairActivity = ((RepairAdCallback) callback).activity;
            // Set as soon as the ad loads, before it is shown or watched.
            repairActivity.hasVideoFreeTime = true;
            repairActivity.dialogProgress.dismiss();
        }
        ad.setFullScreenVideoAdInteractionListener(new FullVideoListener(this));
        ad.setDownloadListener(new AppDownloadListener(this));
        // Shown on the screen that asked for the ad, falling back to the activity held by the singleton.
        ad.showFullScreenVideoAd(callback != null ? ((RepairAdCallback) callback).activity : manager.activity,
                TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    /**
     * Caching events are ignored, because the ad is shown on load rather than after caching.
     */
    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

    }
}
