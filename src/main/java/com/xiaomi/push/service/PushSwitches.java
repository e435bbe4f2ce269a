package com.xiaomi.push.service;

import android.content.Context;

/**
 * Switches of the push service, read by key. No switch is set on this device, so each read
 * returns the caller's default.
 */
public final class PushSwitches {

    public static PushSwitches instance;

    public static synchronized PushSwitches getInstance(Context context) {
        if (instance == null) {
            instance = new PushSwitches();
        }
        return instance;
    }

    public boolean getBoolean(int key, boolean defaultValue) {
        return defaultValue;
    }
}
