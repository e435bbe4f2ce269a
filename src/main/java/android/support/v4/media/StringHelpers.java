package android.support.v4.media;

/**
 * String helpers shared by many screens.
 */
public final class StringHelpers {

    /**
     * A file name made of the current time in milliseconds and the suffix, e.g. "1700000000000.jpg".
     */
    public static String timeStampedName(StringBuilder sb, String suffix) {
        sb.append(System.currentTimeMillis());
        sb.append(suffix);
        return sb.toString();
    }

    public static String concat(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }
}
