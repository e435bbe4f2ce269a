package sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;

import app.util.DeviceUtils;

/**
 * One picture on a StickerView: its bitmap, the source path it came from (key), where it is drawn
 * (matrix, contentRect) and the delete and scale handles at its top-left and bottom-right corners.
 */
public final class StickerItem {
    /** Radius of the corner handles, in pixels. */
    public static final float handleRadius = DeviceUtils.dpToPx(12.0f);

    public Bitmap image;
    public String key;
    public Matrix matrix;
    public RectF contentRect;
    public RectF borderRect;
    public float rotation;
    public float initialWidth;
    public boolean selected;
    public boolean deleteEnabled;
    public Bitmap deleteIcon;
    public Bitmap scaleIcon;
    public Rect iconSrc;
    public RectF deleteHandle;
    public RectF scaleHandle;
    public RectF deleteAnchor;
    public RectF scaleAnchor;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerItem() {
        paint.setStrokeWidth(DeviceUtils.dpToPx(1.5f));
    }

    /** Loads the handle icons the first time; the view places the handles on the border. */
    public void layoutHandles() {
        if (deleteIcon == null || deleteIcon.isRecycled()) {
            deleteIcon = BitmapFactory.decodeResource(RetouchApp.instance.getResources(), R.mipmap.sticker_delete);
        }
        if (scaleIcon == null || scaleIcon.isRecycled()) {
            scaleIcon = BitmapFactory.decodeResource(RetouchApp.instance.getResources(), R.mipmap.sticker_scale);
        }
    }

    /** Moves the picture, its border and both handles by (dx, dy). */
    public void move(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        contentRect.offset(dx, dy);
        borderRect.offset(dx, dy);
        deleteHandle.offset(dx, dy);
        scaleHandle.offset(dx, dy);
        deleteAnchor.offset(dx, dy);
        scaleAnchor.offset(dx, dy);
    }

    /** Scales rect about its own centre. */
    public static void scaleRect(RectF rect, float scale) {
        float cx = rect.centerX();
        float cy = rect.centerY();
        float halfW = rect.width() * scale / 2f;
        float halfH = rect.height() * scale / 2f;
        rect.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
    }

    /** Moves rect, keeping its size, so its centre turns by degrees about (cx, cy). */
    public static void rotateRect(float cx, float cy, float degrees, RectF rect) {
        double rad = Math.toRadians(degrees);
        float x = rect.centerX() - cx;
        float y = rect.centerY() - cy;
        float nx = (float) (x * Math.cos(rad) - y * Math.sin(rad)) + cx;
        float ny = (float) (x * Math.sin(rad) + y * Math.cos(rad)) + cy;
        rect.offset(nx - rect.centerX(), ny - rect.centerY());
    }
}
