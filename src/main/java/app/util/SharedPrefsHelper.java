/*
 * Reads and writes single values in the private "share_data" preferences file, choosing the typed
 * accessor from the runtime class of the value passed. Writes use the asynchronous apply, found
 * once by reflection in ApplyMethodHolder, and fall back to commit when it is missing or its call
 * throws.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvetro.retouch.client.RetouchApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public final class SharedPrefsHelper {
    /**
     * The value serves both as the default and as the type selector. A stored value of another
     * type makes the getter throw, the exception is swallowed, and the default comes back.
     * Unhandled types return the argument unchanged, including null and Set types other than
     * HashSet.
     */
    public static Object getValue(Object value, String str_key) {
        try {
            SharedPreferences preferences = RetouchApp.instance.getSharedPreferences("share_data", Context.MODE_PRIVATE);
            if (value instanceof String) {
                return preferences.getString(str_key, (String) value);
            }else if (value instanceof Integer) {
                return preferences.getInt(str_key, (Integer) value);
            }else if (value instanceof Boolean) {
                return preferences.getBoolean(str_key, (Boolean) value);
            }else if (value instanceof Float) {
                return preferences.getFloat(str_key, (Float) value);
            }else if (value instanceof Long) {
                return preferences.getLong(str_key, (Long) value);
            }else if (value instanceof HashSet) {
                return preferences.getStringSet(str_key, (HashSet) value);
            }
        } catch (Exception localException) {
        }
        return value;
    }


    public static void putValue(Object value, String str_key) {
        SharedPreferences.Editor editor = RetouchApp.instance.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();

        if (value instanceof String) {
            editor.putString(str_key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(str_key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(str_key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(str_key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(str_key, (Long) value);
        } else if (value instanceof HashSet) {
            editor.putStringSet(str_key, (Set<String>) value);
        } else {
            // Any other type is stored as its toString text, so value must not be null. For
            // example, the Double 3.5 is stored as "3.5" and can be read back only with a String
            // default.
            editor.putString(str_key, value.toString());
        }

        try {
            // apply updates memory at once and writes to disk in the background; returning here
            // skips commit.
            final Method applyMethod = ApplyMethodHolder.applyMethod;
            if (applyMethod != null) {
                applyMethod.invoke(editor);
                return;
            }
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            // ignore
        }
        editor.commit();
    }

    /**
     * Removes the AIMODEL_COLOR entry, using the same apply-or-commit rule as putValue.
     */
    public static void removeAimodelColor(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit();
        editor.remove("AIMODEL_COLOR");
        try {
            final Method applyMethod = ApplyMethodHolder.applyMethod;
            if (applyMethod != null) {
                applyMethod.invoke(editor);
                return;
            }
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            // ignored
        }
        editor.commit();
    }

    /**
     * The static block runs on first access to applyMethod, so the reflection lookup happens once;
     * applyMethod stays null if no such method exists.
     */
    public static final class ApplyMethodHolder {
        public static final Method applyMethod;

        static {
            Method tmp = null;
            try {
                tmp = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // ignore
            }
            applyMethod = tmp;
        }
    }
}
