// Stand-in for android-gif-drawable's GifDrawable: a drawable showing the current frame buffer of its GifInfoHandle; no native decoding.
package lib.gif.drawable.core.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable {
    public final GifInfoHandle infoHandle;
    public Bitmap buffer;

    public GifDrawable() {
        infoHandle = new GifInfoHandle();
    }

    /** Shows the handle's frame; the old drawable and executor the library reuses are not needed here. */
    public GifDrawable(GifInfoHandle handle, GifDrawable oldDrawable, java.util.concurrent.ScheduledThreadPoolExecutor executor, boolean isRenderingTriggeredOnDraw) {
        infoHandle = handle;
        buffer = handle.firstFrame;
    }
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /** After a restore: schedules the next frame after the given delay (a negative delay schedules none). */
    public void applyRestoredState(int nextFrameDelay) {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (buffer != null) {
            canvas.drawBitmap(buffer, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
