/*
 * Color helpers. resolveThemeColor reads a theme color attribute through the view's context and
 * passes the view's class name to ThemeAttrResolver. blendColorAlpha lays a color with scaled
 * alpha over a base color.
 */
package app.util2;

import app.typography.ThemeAttrResolver;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

public final class ColorResolver {

    @ColorInt
    public static int resolveThemeColor(@NonNull View view, @AttrRes int attr){
        return ThemeAttrResolver.resolveColor(view.getContext(), attr, view.getClass().getCanonicalName());
    }

    @ColorInt
    public static int blendColorAlpha(@ColorInt int color, @FloatRange(from=0f, to=1f) float alpha, @ColorInt int resetColor) {
        // The overlay color's own alpha is scaled: an alpha of 200 with 0.5 gives 100. The result
        // is then composited over color.
        @ColorInt int alphaColor = ColorUtils.setAlphaComponent(resetColor, Math.round(Color.alpha(resetColor) * alpha));
        return ColorUtils.compositeColors(alphaColor, color);
    }

}
