/*
 * Wraps the app's default SharedPreferences in typed getters and setters. Each getter answers only
 * for keys listed in one of three static default tables, while the setters write any key
 * synchronously. For a listed key, a getter reads the stored value and falls back to the table
 * entry. For an unlisted key, it returns a fixed value without touching storage. The single
 * instance is built lazily from RetouchApp.instance, so that field must be set before the first
 * getInstance call.
 */
package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvetro.retouch.client.RetouchApp;

import java.util.HashMap;

public final class AppPreferences {
    /**
     * Filled by getInstance on its first call, without locking.
     */
    public static AppPreferences instance;
    public final SharedPreferences prefs;
    /**
     * Defaults for getString. A key must be listed here for its stored value to be readable at
     * all; for example, KEY_STR_LANGUAGE reads as "CHN_ENG" until something else is stored.
     */
    public static final HashMap<String,String> sString = new HashMap<String,String>(){
        {
            this.put("KEY_STR_UUID","");
            this.put("KEY_STR_OAID","");
            this.put("updateContent","");
            this.put("updateUrl","");
            this.put("updateVersion","");
            this.put("KEY_UPDATE_STR_NOT_HINT","");
            this.put("KEY_STR_ACCESS_KEY_ID","");
            this.put("KEY_STR_ACCESS_KEY_SECRET","");
            this.put("KEY_STR_SECURITY_TOKEN","");
            this.put("KEY_STR_EXPIRATION","");
            this.put("KEY_STR_LANGUAGE","CHN_ENG");
            this.put("KEY_STR_OCR_DATE","");
            this.put("KEY_STR_WELCOME_ENTERED_VERSION","");
            this.put("KEY_STR_IDP_FIRST_CUT_PATH","");
            this.put("KEY_STR_IDP_CUT_PATH","");
            this.put("KEY_STR_IDP_SCORE_PATH","");
            this.put("KEY_STR_PWD_LOCK","");
            this.put("KEY_STR_USERID","");
            this.put("KEY_STR_WATER_CODE","");
            this.put("KEY_STR_WATER_EN","");
            this.put("KEY_STR_WATER_TW","");
            this.put("KEY_STR_WATER_ZH","");
            this.put("user_head_path","");
            this.put("pop_purchase_day", "");
            this.put("pop_renew_day", "");
            this.put("LAST_DATE_PREMISSION_SDCARD","");
        }
    };

    /**
     * Defaults for getInt. KEY_INT_SNAPSHOT_COUNT and KEY_INT_TAB_INDEX default to -1, the same
     * value getInt returns for an unlisted key, so a caller cannot tell those two cases apart by
     * value alone.
     */
    public static final HashMap<String,Integer> sInt  = new HashMap<String,Integer>(){
        {
            this.put("updateForce",0);
            this.put("needRemind",0);
            this.put("KEY_INT_OCR_COUNT",0);
            this.put("KEY_INT_THEME_COLOR_INDEX",0);
            this.put("KEY_INT_SNAPSHOT_COUNT",-1);
            this.put("KEY_INT_TAB_INDEX",-1);
            this.put("KEY_INT_OLD_RESTORE_COUNT",0);
            this.put("KEY_INT_ORDER",0);
            this.put("KEY_INT_SAVE_TO_ALBUM_COUNT",0);
            this.put("KEY_INT_SHARE_COUNT_FOR_OCR",0);
            this.put("KEY_INT_OCR_COUNT_FROM_SHARE",0);
            this.put("KEY_INT_SHARE_COUNT_FOR_RESTORE",0);
            this.put("KEY_INT_RESTORE_COUNT_FROM_SHARE",0);
            this.put("SHOW_AI_DIALOG",0);
        }
    };

    /**
     * Defaults for getBoolean. The entries set to true, such as KEY_BOL_PUSH and is_first_install,
     * read as true on a fresh install until something is written.
     */
    public static final HashMap<String,Boolean> sBool  = new HashMap<String,Boolean>(){
        {
            this.put("KEY_BOL_INIT_COUNTRYCODE",false);
            this.put("KEY_BOL_SYS_LOADED",false);
            this.put("KEY_BOL_ACC_LOADED",false);
            this.put("KEY_UPDATE_BOL_HASCHECKED",false);
            this.put("KEY_BOL_WELCOME_ENTERED",false);
            this.put("KEY_BOL_AUTO_SYN",false);
            this.put("KEY_BOL_OPEN_FOLD_FIRST",false);
            this.put("KEY_BOL_HINT_HANDLE_OVER",true);
            this.put("KEY_BOL_REMIND_SCRACH",true);
            this.put("KEY_BOL_ACCEPT_AGREEMENT",false);
            this.put("is_first_install", true);
            this.put("KEY_BOL_ACCEPT_TUISONG", true);
            this.put("KEY_BOL_PUSH", true);
            this.put("is_not_tips",false);
            this.put("KEY_SHOW_TIPS",true);
            this.put("NOT_TIPS",false);
            this.put("NOT_TIPS_CREASEREPAIR",false);
            this.put("NOT_TIPS_MANUAL",false);
            this.put("NOT_TIPS_PREVIEW",false);
            this.put("NOT_TIPS_ELIMINATE",false);
            this.put("SHOW_RATE",true);
            this.put("SHOW_STRATEGY_DIALOG",true);
            this.put("SHOW_STRATEGY_GUIDE",true);
            this.put("SHOW_TORVARA_DIALOG",true);
            this.put("SHOW_BLESSING_VIDEO_POPUP",true);
            this.put("NOT_TIPS_RESTORE_SEEKBAR",false);
            this.put("SHOW_MAGIC_DIALOG",false);
            this.put("SHOW_DEPTH_DIALOG",false);
            this.put("SHOW_SLIGHT_DIALOG",false);
            this.put("SHOW_AUTOMATIC1_DIALOG",false);
            this.put("SHOW_AUTOMATIC2_DIALOG",false);
            this.put("SHOW_GENERAL1_DIALOG",false);
            this.put("SHOW_GENERAL2_DIALOG",false);
            this.put("SHOW_RESTORE_TORVARA_DIALOG",false);
            this.put("NOT_ID_PHOTO",false);
        }
    };

    static {
        new HashMap<String,Long>(){
            {
                this.put("KEY_LON_SPLASH_LOAD_TIME", 0L); // 启动页加载时间
            }
        };
    }

    public AppPreferences() {
        // All reads and writes go to the app context's default preferences file.
        prefs = PreferenceManager.getDefaultSharedPreferences(RetouchApp.instance);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Unboxes the table default and passes it as the fallback. An unlisted key gives false even if
     * putBoolean stored a value under it. A key stored with another type makes SharedPreferences
     * throw ClassCastException.
     */
    public boolean getBoolean(String key) {
        if (sBool.containsKey(key)) {
            boolean defValue = sBool.get(key);
            return prefs.getBoolean(key, defValue);
        } else {
            return false;
        }
    }

    /**
     * Same lookup as getBoolean; an unlisted key gives "" whatever is stored.
     */
    public String getString(String key) {
        if (sString.containsKey(key)) {
            String defValue = sString.get(key);
            return prefs.getString(key, defValue);
        } else {
            return "";
        }
    }

    /**
     * For example, putInt(5, "custom") followed by getInt("custom") still returns -1, because
     * "custom" is not in sInt.
     */
    public int getInt(String key) {
        if (sInt.containsKey(key)) {
            int defValue = sInt.get(key);
            return prefs.getInt(key, defValue);
        } else {
            return -1;
        }
    }


    /**
     * The value comes before the key here, unlike putBoolean and putString. commit blocks until
     * the write reaches disk.
     */
    public void putInt(int value,String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * commit writes on the calling thread and returns only after the value is persisted.
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Passing null for value makes SharedPreferences remove the key, after which getString falls
     * back to the sString default.
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
