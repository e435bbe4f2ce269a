// Stand-in for the TT ad SDK's ad loader.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener);

    interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }
}
