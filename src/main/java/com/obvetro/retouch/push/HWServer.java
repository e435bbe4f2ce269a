/*
 * Passes each new push token from HmsMessageService to the base class first, then stores it in
 * PushTokenStore.
 */
package com.obvetro.retouch.push;

import android.os.Bundle;

import com.huawei.hms.push.HmsMessageService;

import pushtoken.PushTokenStore;

public class HWServer extends HmsMessageService {

    @Override
    public final void onNewToken(String token, Bundle bundle) {
        super.onNewToken(token, bundle);
        PushTokenStore.saveToken(token);
    }

}
