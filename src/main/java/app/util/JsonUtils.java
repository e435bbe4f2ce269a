package app.util;

import org.json.JSONObject;

/**
 * Null-safe reads of JSON fields, and the lock the video surfaces share while releasing their
 * media player.
 */
public final class JsonUtils {
    public static final Object lock = new Object();

    /**
     * The field's text; "" when the object is null or the field is absent or null.
     */
    public static String optStringOrEmpty(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static String getString(JSONObject object, String key) {
        return optStringOrEmpty(object, key);
    }

    /**
     * The number part of a countdown text in the form "N S": the text before the first space.
     */
    public static String parseText(String text) {
        String trimmed = text.trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? trimmed : trimmed.substring(0, space);
    }
}
