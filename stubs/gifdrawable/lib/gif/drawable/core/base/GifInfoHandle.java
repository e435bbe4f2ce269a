// Stand-in for android-gif-drawable's native GIF decoder handle (the app's code names it under lib.gif.drawable.core.base): keeps the frame position the view saves and restores; opened on a file, it holds the file's first frame (BitmapFactory), no animation.
package lib.gif.drawable.core.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class GifInfoHandle {
    public int frameIndex;
    public long position;
    /** The first frame of the opened file, or null when made empty. */
    public Bitmap firstFrame;

    public GifInfoHandle() {
    }

    /** Opens a GIF file; a file that cannot be read or decoded throws. */
    public GifInfoHandle(String path) throws IOException {
        firstFrame = BitmapFactory.decodeFile(path);
        if (firstFrame == null) {
            throw new IOException("cannot decode " + path);
        }
    }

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
