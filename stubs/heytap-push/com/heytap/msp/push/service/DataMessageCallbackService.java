// Stand-in for the OPPO/Heytap push SDK's data-message service (no vendor push here): the app's service subclasses it.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A data message arrived; nothing to do in the base. */
    public void processMessage(Context context, DataMessage dataMessage) {
    }
}
