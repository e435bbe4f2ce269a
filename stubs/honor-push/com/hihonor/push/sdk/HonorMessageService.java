// Stand-in for the Honor push SDK's message service (no vendor push here): the app's service subclasses it.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {

    /** Called with a new push token; nothing to do in the base. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
