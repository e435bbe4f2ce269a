// Stand-in for the TT ad SDK's constants.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
