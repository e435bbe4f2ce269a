/*
 * Default values for the string preferences read by AppPrefs.getString; each registered key,
 * including the user head path key taken from AppConstants, defaults to an empty value.
 */
package app.core;

import app.cache.AppConstants;

import java.util.HashMap;

public final class StringPrefDefaults extends HashMap<String, String> {
    {
        put("KEY_STR_UUID", "");
        put("KEY_STR_OAID", "");

        // update
        put("updateContent", "");
        put("updateUrl", "");
        put("updateVersion", "");
        put("KEY_UPDATE_STR_NOT_HINT", "");

        //region 凭证
        put("KEY_STR_ACCESS_KEY_ID", "");
        put("KEY_STR_ACCESS_KEY_SECRET", "");
        put("KEY_STR_SECURITY_TOKEN", "");
        put("KEY_STR_EXPIRATION", "");
        //endregion

        put("KEY_STR_LANGUAGE", "");
        put("KEY_STR_OCR_DATE", "");
        put("KEY_STR_WELCOME_ENTERED_VERSION", "");

        put("KEY_STR_IDP_CUT_PATH", "");
        put("KEY_STR_IDP_SCORE_PATH", "");
        put("KEY_STR_PWD_LOCK", "");
        put("KEY_STR_USERID", "");

        // watermarks
        put("KEY_STR_WATER_CODE", "");
        put("KEY_STR_WATER_EN", "");
        put("KEY_STR_WATER_TW", "");
        put("KEY_STR_WATER_ZH", "");

        // user
        put(AppConstants.Keys.userHeadPathKey, "");
    }
}
