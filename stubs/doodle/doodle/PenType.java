// Stand-in for the Doodle library's DoodlePen (not served): the brush paints the colour, the eraser wipes strokes away, the region pen picks whole outlines by a tap.
package doodle;

import android.graphics.Canvas;

import sticker.Renderer;
import sticker.Sticker;

public enum PenType implements Renderer {
    BRUSH, ERASER, REGION;

    @Override
    public void attach(Sticker sticker) {
    }

    @Override
    public void draw(Canvas canvas, DoodleView view) {
    }

    @Override
    public Renderer copy() {
        return this;
    }
}
