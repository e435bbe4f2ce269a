// Stand-in for the TT ad SDK's manager: hands out an ad loader that never loads an ad (each request gets an error).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
                listener.onError(TTAdSdk.CODE_NOT_AVAILABLE, "no ad available");
            }
        };
    }
}
