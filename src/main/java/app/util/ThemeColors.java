/*
 * Holds the app's fixed theme colors as ARGB ints parsed from hex strings, with highlightColor
 * copying the accent value, so it must stay declared after accentColor.
 */
package app.util;

import android.graphics.Color;

public final class ThemeColors {
    public final int primaryColor = Color.parseColor("#D50A6E");
    public final int accentColor = Color.parseColor("#d4237a");
    public final int highlightColor = accentColor;
}
