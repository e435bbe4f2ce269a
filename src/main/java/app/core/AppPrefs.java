/*
 * Gives typed reads of the default SharedPreferences, consulting storage only for keys registered
 * in the matching defaults map and otherwise returning a fixed fallback. The maps are filled once
 * when the class loads; getInstance creates one shared object lazily, and its constructor needs
 * RetouchApp.instance as its Context.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvetro.retouch.client.RetouchApp;

import java.util.HashMap;

public class AppPrefs {

    public final static HashMap<String, String> stringDefaults = new StringPrefDefaults();
    public final static HashMap<String, Integer> intDefaults = new IntPrefDefaults();
    public final static HashMap<String, Boolean> boolDefaults = new BooleanPrefDefaults();

    static {
        new LongPrefDefaults();
    }

    public enum SortOrder {
        CreateTimeDesc, CreateTimeAsc, UpdateTimeDesc, UpdateTimeAsc
    }


    public static AppPrefs instance;

    public SharedPreferences prefs;

    public static AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public AppPrefs() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RetouchApp.instance);
    }

    // int
    public int getInt(final String key) {
        // An unregistered key returns -1 without reading storage, the same value an unset
        // KEY_INT_TAB_INDEX reads, so callers cannot tell the two apart.
        if (intDefaults.containsKey(key)) {
            return prefs.getInt(key, intDefaults.get(key));
        }
        return -1;
    }

    // String
    public String getString(final String key) {
        if (stringDefaults.containsKey(key)) {
            return prefs.getString(key, stringDefaults.get(key));
        }
        return "";
    }

    /**
     * commit writes synchronously; the value is readable through getString only if its key is in
     * stringDefaults.
     */
    public void putString(final String key, final String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();

    }

    // boolean
    public boolean getBoolean(final String key) {
        if (boolDefaults.containsKey(key)) {
            return prefs.getBoolean(key, boolDefaults.get(key));
        }
        return false;
    }


}
