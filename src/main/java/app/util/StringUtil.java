package app.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Text helpers for file names and log messages, and the plain start of a screen.
 */
public final class StringUtil {

    /**
     * A file name from the current time: sb plus the millis plus suffix, e.g. "1700000000000.png".
     */
    public static String buildName(StringBuilder sb, String suffix) {
        sb.append(System.currentTimeMillis());
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendSuffix(String name, String suffix) {
        return name + suffix;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder buildMessage(String start) {
        return new StringBuilder(start);
    }

    /**
     * True for a non-empty text of digits only.
     */
    public static boolean isNumeric(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static void startActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void launch(Activity activity, Class<?> target) {
        startActivity(activity, target);
    }
}
