/*
 * Marks FreeSelectActivity as having a selection when message 17 arrives, then refreshes its
 * adapter if one exists yet; other messages are ignored. The no-argument constructor binds it to
 * the Looper of the thread that creates it.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public final class FreeSelectHandler extends Handler {

    public final FreeSelectActivity activity;

    public FreeSelectHandler(FreeSelectActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == 17) {
            activity.hasSelection = true;
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
