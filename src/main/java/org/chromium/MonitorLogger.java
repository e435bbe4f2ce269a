/*
 * A single shared instance wraps android.util.Log: loggerDebug reports whether the "chromium" tag
 * is loggable at DEBUG, and loggerD writes a debug line under any tag without checking that.
 */
package org.chromium;

import android.util.Log;

/**
 * Logger of the network and process monitor.
 */
public final class MonitorLogger {

    public static final MonitorLogger instance = new MonitorLogger();

    public static MonitorLogger getInstance() {
        return instance;
    }

    public boolean loggerDebug() {
        return Log.isLoggable("chromium", Log.DEBUG);
    }

    public void loggerD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
