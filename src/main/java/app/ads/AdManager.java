/*
 * Holds the ad SDK's native loader for one activity and starts full-screen video loads. The
 * constructor initializes the SDK before creating the loader, because the loader comes from the
 * SDK's manager. loadFullScreenAd stores its callback in a shared field that FullScreenLoader
 * reads when the result arrives, so a second load replaces the first load's callback.
 */
package app.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 文件描述：管理穿山甲的广告
 */
public class AdManager {
    /**
     * 穿山甲广告模块的入口
     */
    public TTAdNative adNative;
    /**
     * 当前是否正在下载广告
     */
    public boolean downloading = false;
    /**
     * 持有的广告容器
     */
    public Activity activity;
    /**
     * 广告回调
     */
    public AdCallback callback;
    /**
     * 单例模式的对象
     */
    public static AdManager instance;

    public AdManager(Activity activity) {
        this.activity = activity;
        AdInitializer.init(activity.getApplicationContext());
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    /**
     * Loads a full-screen video ad for callback: FullScreenLoader shows it once loaded, or tells
     * the callback that loading failed.
     */
    public void loadFullScreenAd(AdCallback callback) {
        this.callback = callback;
        adNative.loadFullScreenVideoAd(new AdSlot.Builder().setCodeId("YOUR_CODE_ID").build(), new FullScreenLoader(this));
    }

    /**
     * Only the first call's activity is kept; later calls return the same instance whatever
     * activity they pass.
     */
    public static AdManager getInstance(Activity activity) {
        synchronized (AdManager.class) {
            if (instance == null) {
                synchronized (AdManager.class) {
                    instance = new AdManager(activity);
                }
            }
        }
        return instance;
    }

    public interface AdCallback {
    }
}
