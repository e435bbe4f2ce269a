/*
 * Reads text styling attributes from a style resource once, in the constructor. It then supplies a
 * typeface and applies size, colour and shadow to a TextPaint. The typeface is resolved in stages:
 * first the font family name, then a generic family chosen by typefaceStyle, then a font resource
 * loaded through the loader with results reported to a FontCallback. fontLoaded records that
 * loading has finished, whether it worked or failed, so later calls answer straight away.
 */
package app.typography;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;

import com.google.android.material.R;

import fonts.FontLoader;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class TextAppearance {
    public final float textSize;
    @Nullable
    public final ColorStateList textColor;
    public final int textStyle;
    public final int typefaceStyle;
    @FontRes
    public final int fontResId;
    @Nullable
    public final String fontFamily;
    @Nullable
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public Typeface typeface;
    public boolean fontLoaded = false;

    public TextAppearance(@NonNull Context context, @StyleRes int id) {
        TypedArray a = context.obtainStyledAttributes(id, R.styleable.TextAppearance);
        textSize = a.getDimension(R.styleable.TextAppearance_android_textSize, 0);
        ColorStateList tmp = TypedArrayResolver.resolveColorStateList(
                context,
                a,
                R.styleable.TextAppearance_android_textColor);
        textColor =
                tmp;
        // The hint and link colours are resolved but not kept, so they do not affect the paint.
        TypedArrayResolver.resolveColorStateList(
                context,
                a,
                R.styleable.TextAppearance_android_textColorHint);
        TypedArrayResolver.resolveColorStateList(
                context,
                a,
                R.styleable.TextAppearance_android_textColorLink);
        textStyle = a.getInt(R.styleable.TextAppearance_android_textStyle, 0);
        // When the attribute is unset, the default 1 selects sans serif in ensureTypeface.
        typefaceStyle = a.getInt(R.styleable.TextAppearance_android_typeface, 1);
        int fontFamilyId = R.styleable.TextAppearance_fontFamily;
        // The app-namespace fontFamily wins when present; otherwise the android: attribute is
        // read. Both the resource id and the string come from the same chosen index.
        if (!a.hasValue(fontFamilyId)) {
            fontFamilyId = R.styleable.TextAppearance_android_fontFamily;
        }

        this.fontResId = a.getResourceId(fontFamilyId, 0);
        this.fontFamily = a.getString(fontFamilyId);
        a.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        shadowColor = TypedArrayResolver.resolveColorStateList(
                context, a, R.styleable.TextAppearance_android_shadowColor);
        shadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0);
        shadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0);
        shadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0);
        a.recycle();
    }

    public final void ensureTypeface() {
        // Runs only while typeface is null, so any typeface set earlier, including one from the
        // font loader, is kept.
        if (typeface == null) {
            if (fontFamily != null) {
                typeface = Typeface.create(fontFamily, textStyle);
            }
            if (typeface == null) {
                switch (typefaceStyle) {
                    case 1:
                        typeface = Typeface.SANS_SERIF;
                        break;
                    case 2:
                        typeface = Typeface.SERIF;
                        break;
                    case 3:
                        typeface = Typeface.MONOSPACE;
                        break;
                    default:
                        typeface = Typeface.DEFAULT;
                        break;
                }
                // Applies textStyle to the generic family. For example, typefaceStyle 2 with
                // textStyle BOLD gives bold serif.
                typeface = Typeface.create(typeface, textStyle);
            }
        }
    }

    public final void fetchFont(@NonNull Context context, @NonNull final FontCallback fontCallback) {
        ensureTypeface();
        int fontResId = this.fontResId;

        // No font resource means nothing to load, so the current typeface is reported at once as a
        // synchronous result.
        if (fontResId == 0) {
            fontLoaded = true;
        }

        if (fontLoaded) {
            fontCallback.onFontRetrieved(typeface, true);
            return;
        }

        try {
            FontLoader.FontResultCallback resultCallback = new FontLoader.FontResultCallback() {
                @Override
                public final void onFailed(int reason) {
                    fontLoaded = true;
                    fontCallback.onFontRetrievalFailed(reason);
                }

                @Override
                public final void onLoaded(@NonNull Typeface loadedTypeface) {
                    typeface = Typeface.create(loadedTypeface, textStyle);
                    fontLoaded = true;
                    fontCallback.onFontRetrieved(typeface, false);
                }
            };
            // Restricted contexts cannot load font resources
            if (context.isRestricted()) {
                // The failure goes through the same result callback, so fontLoaded is set and the
                // caller receives onFontRetrievalFailed.
                resultCallback.notifyFailure(-4, null);
            } else {
                FontLoader.loadFont(context, fontResId, new TypedValue(), 0, resultCallback, false);
            }
        } catch (Resources.NotFoundException e) {
            // Any failure also sets fontLoaded, so later calls report the fallback typeface
            // synchronously instead of trying again.
            fontLoaded = true;
            fontCallback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            fontLoaded = true;
            fontCallback.onFontRetrievalFailed(-3);
        }
    }

    public final void updateDrawState(
            @NonNull Context context, @NonNull TextPaint textPaint, @NonNull FontCallback callback) {
        ensureTypeface();
        // The fallback typeface is applied before fetching. If the font loads later, the callback
        // wrapper applies it to the same paint.
        applyTypefaceToPaint(textPaint, typeface);
        fetchFont(context, new TextPaintFontCallback(this, textPaint, callback));

        ColorStateList tmp = textColor;
        // Colours are picked for the paint's drawableState. A missing textColor falls back to a
        // fixed colour, and a missing shadowColor gives 0.
        int color = tmp != null
                ? tmp.getColorForState(textPaint.drawableState, tmp.getDefaultColor())
                : -16777216;

        textPaint.setColor(color);

        tmp = shadowColor;

        int shadow = tmp != null
                ? tmp.getColorForState(textPaint.drawableState, tmp.getDefaultColor())
                : 0;

        float dx = shadowDx;
        float dy = shadowDy;
        float radius = shadowRadius;

        textPaint.setShadowLayer(radius, dx, dy, shadow);
    }

    public final void applyTypefaceToPaint(@NonNull TextPaint tp, @NonNull Typeface typeface) {
        tp.setTypeface(typeface);
        // Only style bits the typeface lacks are faked. For example, textStyle BOLD_ITALIC (3) on
        // a BOLD (1) typeface gives 2, so the text is skewed for italic but not drawn as fake
        // bold.
        int fakeStyle = textStyle & ~typeface.getStyle();
        tp.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
        tp.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25f : 0f);
        tp.setTextSize(textSize);
    }
}
