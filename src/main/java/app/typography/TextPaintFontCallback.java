/*
 * Wraps a caller's FontCallback so that a successfully loaded typeface is first applied to a given
 * TextPaint through the TextAppearance's rules, then passed on. A failure is passed on unchanged.
 */
package app.typography;

import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;

public final class TextPaintFontCallback extends FontCallback {
    public final TextAppearance textAppearance;
    public final TextPaint paint;
    public final FontCallback callback;

    public TextPaintFontCallback(TextAppearance textAppearance, TextPaint paint, FontCallback callback) {
        this.textAppearance = textAppearance;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        callback.onFontRetrievalFailed(i);
    }

    @Override
    public final void onFontRetrieved(@NonNull Typeface typeface, boolean bl) {
        // The paint is updated before the caller is told, so the caller sees it already using the
        // new typeface.
        textAppearance.applyTypefaceToPaint(paint, typeface);
        callback.onFontRetrieved(typeface, bl);
    }
}
