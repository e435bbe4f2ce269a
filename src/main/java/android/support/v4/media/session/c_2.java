package android.support.v4.media.session;

import android.os.LocaleList;

import java.util.Locale;

public final class c_2 {

    /**
     * The user's first preferred locale.
     */
    public static Locale b(LocaleList locales) {
        return locales.get(0);
    }
}
