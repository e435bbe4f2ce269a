/*
 * A Handler whose handleMessage ignores every message it gets.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Handler;
import android.os.Message;

public final class EmptyHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
    }
}
