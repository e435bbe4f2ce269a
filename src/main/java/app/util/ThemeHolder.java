/*
 * Exposes one shared ThemeColors, created when this class is first initialized.
 */
package app.util;

public final class ThemeHolder {
    public static final ThemeColors THEME_COLORS = new ThemeColors();
}
