// Stand-in for the vivo push SDK's message receiver (no vendor push here): the app's receiver subclasses it.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {

    /** No vendor service sends anything here. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
