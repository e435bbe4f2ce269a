/*
 * Initializes the ad SDK at most once per process, guarded by a static flag. The first call builds
 * the configuration and passes an AdInitListener to log the result; later calls do nothing.
 */
package app.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 文件描述：广告SDK初始化
 */
public class AdInitializer {
    /**
     * Not synchronized; once set, it stays true for the life of the process.
     */
    public static boolean initialized;

    public static void init(Context context) {
        if (!initialized) {
            TTAdSdk.init(context,
                    new TTAdConfig.Builder()
                            .appId("YOUR_APP_ID")
                            .useTextureView(true) //使用TextureView控件播放视频
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .debug(true) //打开SDK调试日志
                            .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                            .supportMultiProcess(true) //是否支持多进程，true支持

                            .needClearTaskReset()
                            .build(),
                    new AdInitListener());
            // Set right after init returns, not on reported success, so a failed initialization is
            // not retried by later calls.
            initialized = true;
        }
    }
}
