/*
 * Abstract Drawable base that owns one antialiased fill Paint, gray by default. Subclasses draw
 * with it, and the color, alpha and color filter calls all change that one Paint.
 */
package app.ui.spinner;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** 抽象可绘制：内置一支复用画笔,由子类实现 draw 并复用画笔 */
public abstract class PaintDrawable extends Drawable {

    public final Paint paint;

    public PaintDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);
    }

    public final void setPaintColor(int color) {
        paint.setColor(color);
    }

    /**
     * Always reports translucent, whatever the paint alpha, so callers never treat the drawable as
     * opaque.
     */
    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(final ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
