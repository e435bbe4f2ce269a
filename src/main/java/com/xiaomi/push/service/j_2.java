package com.xiaomi.push.service;

import android.content.Context;

/**
 * Switches of the push service, read by key. No switch is set on this device, so each read
 * returns the caller's default.
 */
public final class j_2 {

    public static j_2 instance;

    public static synchronized j_2 b(Context context) {
        if (instance == null) {
            instance = new j_2();
        }
        return instance;
    }

    public boolean e(int key, boolean defaultValue) {
        return defaultValue;
    }
}
