// Stand-in for the Pangle/TT ad SDK (not served; no ad network here): init reports failure and no ad ever loads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static final int CODE_NOT_AVAILABLE = -1;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) {
            callback.fail(CODE_NOT_AVAILABLE, "ad SDK is not available");
        }
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
