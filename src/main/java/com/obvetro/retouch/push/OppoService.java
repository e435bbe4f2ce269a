/*
 * Subclasses DataMessageCallbackService with both overrides only calling the superclass, so
 * binding and data-message handling behave as the base service does, and being final, no subclass
 * can change them.
 */
package com.obvetro.retouch.push;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class OppoService extends DataMessageCallbackService {

    @Override
    public final IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public final void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
    }
}
