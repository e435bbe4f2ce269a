package android.support.v4.media;

/**
 * String helpers shared by many screens.
 */
public final class i_2 {

    /**
     * A file name made of the current time in milliseconds and the suffix, e.g. "1700000000000.jpg".
     */
    public static String h(StringBuilder sb, String suffix) {
        sb.append(System.currentTimeMillis());
        sb.append(suffix);
        return sb.toString();
    }

    public static String f(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String d(String prefix, Object value) {
        return prefix + value;
    }
}
