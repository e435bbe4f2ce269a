/*
 * Holds the single long default, a zero splash load time.
 */
package app.core;

import java.util.HashMap;

public final class LongPrefDefaults extends HashMap<String, Long> {
    {
        put("KEY_LON_SPLASH_LOAD_TIME", (long)0);
    }
}
