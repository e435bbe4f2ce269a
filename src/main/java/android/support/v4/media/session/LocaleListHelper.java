/*
 * A static lookup of element 0 of a LocaleList, which the platform orders by preference.
 */
package android.support.v4.media.session;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListHelper {

    /**
     * The user's first preferred locale.
     */
    public static Locale firstLocale(LocaleList locales) {
        return locales.get(0);
    }
}
