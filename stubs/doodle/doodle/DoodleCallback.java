// Stand-in for the Doodle library's listener (not served): hears when the view is ready to draw and when save() has rendered the picture.
package doodle;

import android.graphics.Bitmap;

import sticker.DoodleElement;

public interface DoodleCallback {
    /** The picture with every stroke drawn on it, at the picture's own size. */
    void onSaved(Bitmap bitmap);

    /** The view has its size; pen size and such can be set now. */
    void onBrushReady(DoodleElement doodle);
}
