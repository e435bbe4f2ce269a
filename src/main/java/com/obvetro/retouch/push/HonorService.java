/*
 * Handles new push tokens from HonorMessageService: the base class runs first, then the token is
 * logged through GuideLog and stored in PushTokenStore.
 */
package com.obvetro.retouch.push;

import com.hihonor.push.sdk.HonorMessageService;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import pushtoken.PushTokenStore;

public class HonorService extends HonorMessageService {

    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);
        GuideLog.log("荣耀推送onNewToken token = " + token);
        PushTokenStore.saveToken(token);
    }

}
