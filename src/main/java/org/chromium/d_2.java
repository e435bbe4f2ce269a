package org.chromium;

import android.util.Log;

/**
 * Logger of the network and process monitor.
 */
public final class d_2 {

    public static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    public boolean loggerDebug() {
        return Log.isLoggable("chromium", Log.DEBUG);
    }

    public void loggerD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
