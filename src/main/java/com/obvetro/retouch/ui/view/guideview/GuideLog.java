/*
 * Sends app messages to logcat under the "Retouch" tag. The many method names fall onto four
 * levels: error (e, its aliases and appendAndLog), warning, info and debug. String.valueOf turns a
 * null message into the text "null".
 */
package com.obvetro.retouch.ui.view.guideview;

import android.content.Context;
import android.util.Log;

/**
 * The app's log: every message goes to logcat under one tag, at the level the method name gives.
 */
public final class GuideLog {
    public static final String TAG = "Retouch";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void logError(String msg) {
        e(msg);
    }

    public static void logErrorMessage(String msg) {
        e(msg);
    }

    public static void logWarning(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void log(String msg) {
        info(msg);
    }

    public static void print(String msg) {
        info(msg);
    }

    public static void logEvent(String msg) {
        info(msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void trace(String msg) {
        debug(msg);
    }

    /**
     * Appends the value to the message and logs it.
     */
    public static void appendAndLog(StringBuilder sb, int value) {
        // The value is appended to the caller's own builder, so the builder keeps it after the
        // call.
        sb.append(value);
        e(sb.toString());
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
