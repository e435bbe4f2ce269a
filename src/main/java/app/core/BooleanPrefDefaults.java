/*
 * Default values for the boolean preferences read by AppPrefs.getBoolean; registered keys default
 * to false except the hint and reminder flags, which default to true.
 */
package app.core;

import java.util.HashMap;

public final class BooleanPrefDefaults extends HashMap<String, Boolean> {
    {
        put("KEY_BOL_INIT_COUNTRYCODE", false);
        put("KEY_BOL_SYS_LOADED", false);
        put("KEY_BOL_ACC_LOADED", false);
        put("KEY_UPDATE_BOL_HASCHECKED", false);
        put("KEY_BOL_WELCOME_ENTERED", false);

        put("", false);
        put("KEY_BOL_OPEN_FOLD_FIRST", false);
        put("KEY_BOL_HINT_HANDLE_OVER", true);
        put("KEY_BOL_REMIND_SCRACH", true);

        put("KEY_BOL_ACCEPT_AGREEMENT", false);
    }
}
