// Stand-in for the Doodle library's DoodleColor (not served): a solid stroke colour.
package doodle;

import android.graphics.Paint;

import sticker.Painter;
import sticker.Sticker;

public class DoodleColor implements Painter {
    public final int color;

    public DoodleColor(int color) {
        this.color = color;
    }

    @Override
    public void draw(Sticker frame, Paint paint) {
        paint.setColor(color);
    }

    @Override
    public void release() {
    }

    @Override
    public Painter copy() {
        return new DoodleColor(color);
    }
}
