/*
 * Default values for the integer preferences read by AppPrefs.getInt; counters start at 0, while
 * snapshot count and tab index start at -1.
 */
package app.core;

import java.util.HashMap;

public final class IntPrefDefaults extends HashMap<String, Integer> {
    {
        put("updateForce", 0);
        put("needRemind", 0);

        put("KEY_INT_OCR_COUNT", 0);
        put("KEY_INT_THEME_COLOR_INDEX", 0);

        put("KEY_INT_SNAPSHOT_COUNT", -1);
        put("KEY_INT_TAB_INDEX", -1);

        put("KEY_INT_OLD_RESTORE_COUNT", 0);
        // Stored as an ordinal, so reordering SortOrder changes what saved values mean.
        put("KEY_INT_ORDER", AppPrefs.SortOrder.CreateTimeDesc.ordinal());
        put("KEY_INT_SAVE_TO_ALBUM_COUNT", 0);

        put("KEY_INT_SHARE_COUNT_FOR_OCR", 0);
        put("KEY_INT_OCR_COUNT_FROM_SHARE", 0);
        put("KEY_INT_SHARE_COUNT_FOR_RESTORE", 0);
        put("KEY_INT_RESTORE_COUNT_FROM_SHARE", 0);
    }
}
