/*
 * Draws a sticker with a given Paint, and can be released or copied.
 */
package sticker;

import android.graphics.Paint;

public interface Painter {
    void draw(Sticker frame, Paint paint);

    void release();

    Painter copy();
}
