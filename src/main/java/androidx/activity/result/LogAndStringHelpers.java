package androidx.activity.result;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

/**
 * Log and string helpers shared by many screens.
 */
public final class LogAndStringHelpers {

    /**
     * Logs the prefix followed by the exception's message.
     */
    public static void logException(Exception e, StringBuilder prefix) {
        prefix.append(e.getMessage());
        GuideLog.e(prefix.toString());
    }

    /**
     * s.substring(start, s.length() + endOffset); substringBeforeEnd(s, -1, 0) drops the last character, so "45%"
     * gives "45".
     */
    public static String substringBeforeEnd(String s, int endOffset, int start) {
        return s.substring(start, s.length() + endOffset);
    }

    public static String joinWith(String first, String separator, String second) {
        return first + separator + second;
    }

    public static StringBuilder builderOf(String first, Object second, String third) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        sb.append(third);
        return sb;
    }
}
