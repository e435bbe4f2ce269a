/*
 * Holds the paints and colors used to draw a shadow. setShadowColor derives three alpha levels
 * from one base color and applies the ambient level to ambientPaint. blurPaint and spotPaint are
 * dithered fill paints. The constructor creates ambientPaint before it calls setShadowColor, which
 * writes to that paint, and sets the default shadow color to black.
 */
package shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ShadowPaints {

    /**
     * Each color keeps the RGB of the base color, with alpha 68, 20 and 0 out of 255. For black
     * these are 0x44000000, 0x14000000 and 0x00000000.
     */
    public int ambientColor;
    public int spotColor;
    public int outlineColor;

    @NonNull
    public final Paint blurPaint;
    @NonNull
    public final Paint spotPaint;
    @NonNull
    public final Paint ambientPaint;

    public final Paint transparentPaint;

    public final Path path = new Path();

    /**
     * Static and mutable, so every instance shares these arrays. The position arrays hold fixed
     * stops, and the color arrays start at zero.
     */
    public static final int[] tripleColors = new int[3];
    public static final float[] triplePositions = new float[]{0, 0.5f, 1f};
    public static final int[] quadColors = new int[4];
    public static final float[] quadPositions = new float[]{0, 0, 0.5f, 1f};

    public ShadowPaints() {
        transparentPaint = new Paint();
        ambientPaint = new Paint();
        setShadowColor(Color.BLACK);
        transparentPaint.setColor(Color.TRANSPARENT);

        blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);

        // Copies blurPaint's dither flag and fill style at construction; later changes to
        // blurPaint do not carry over.
        spotPaint = new Paint(blurPaint);
    }

    public final void setShadowColor(int shadowStartColor) {
        ambientColor = ColorUtils.setAlphaComponent(shadowStartColor, 68);
        spotColor = ColorUtils.setAlphaComponent(shadowStartColor, 20);
        outlineColor = ColorUtils.setAlphaComponent(shadowStartColor, 0);
        // Only ambientPaint receives a color here; spotPaint and blurPaint keep whatever color
        // callers give them.
        ambientPaint.setColor(ambientColor);
    }

}
