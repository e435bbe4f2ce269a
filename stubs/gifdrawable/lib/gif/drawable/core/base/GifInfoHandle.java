// Stand-in for android-gif-drawable's native GIF decoder handle (the app's code names it under lib.gif.drawable.core.base): keeps the frame position the view saves and restores; decodes nothing.
package lib.gif.drawable.core.base;

import android.graphics.Bitmap;

public class GifInfoHandle {
    public int frameIndex;
    public long position;

    /** The state kept across a view's save/restore: frame index and position in the animation. */
    public long[] saveState() {
        return new long[]{frameIndex, position};
    }

    /** Takes back a saved state; returns the frame delay to wait before the next frame (none here). */
    public int restoreState(long[] savedState, Bitmap buffer) {
        frameIndex = (int) savedState[0];
        position = savedState[1];
        return -1;
    }
}
