/*
 * Draws an attached sticker onto a canvas for a DoodleView, and can be copied.
 */
package sticker;

import android.graphics.Canvas;

import doodle.DoodleView;

public interface Renderer {
    void attach(Sticker sticker);

    void draw(Canvas canvas, DoodleView view);

    Renderer copy();
}
