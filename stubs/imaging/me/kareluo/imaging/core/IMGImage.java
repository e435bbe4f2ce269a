// Stand-in for the Imaging library's edited image: the picture, its crop, and the doodle, mosaic and text layers, all in picture pixels.
package me.kareluo.imaging.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;

public class IMGImage {
    public static final int MOSAIC_BLOCK = 24;

    public final Bitmap bitmap;
    public final Bitmap mosaicBitmap;
    public final RectF clipRect;
    /** The frame being dragged in CLIP mode; clip() makes it the crop. */
    public final RectF clipFrame;
    public final ArrayList<Path> doodles = new ArrayList<>();
    public final ArrayList<Path> mosaics = new ArrayList<>();
    public final ArrayList<IMGText> texts = new ArrayList<>();

    public IMGImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        int w = Math.max(1, bitmap.getWidth() / MOSAIC_BLOCK);
        int h = Math.max(1, bitmap.getHeight() / MOSAIC_BLOCK);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, false);
        mosaicBitmap = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
        clipRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        clipFrame = new RectF(clipRect);
    }

    /**
     * Crops to the frame. The frame is kept in picture pixels, so the view's scroll offsets do not
     * move it.
     */
    public void clip(float scrollX, float scrollY) {
        clipRect.set(clipFrame);
    }

    public void resetClip() {
        clipRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        clipFrame.set(clipRect);
    }

    public float strokeWidth() {
        return Math.max(bitmap.getWidth(), bitmap.getHeight()) / 30f;
    }

    /** Draws the picture and its layers in picture pixels. */
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth() * 2);
        paint.setShader(new BitmapShader(mosaicBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        for (Path path : mosaics) {
            canvas.drawPath(path, paint);
        }
        paint.setShader(null);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(strokeWidth() / 3);
        for (Path path : doodles) {
            canvas.drawPath(path, paint);
        }
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(strokeWidth() * 1.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < texts.size(); i++) {
            textPaint.setColor(texts.get(i).color);
            textPaint.setShadowLayer(2, 1, 1, Color.BLACK);
            canvas.drawText(texts.get(i).text, clipRect.centerX(),
                    clipRect.centerY() + i * textPaint.getTextSize() * 1.2f, textPaint);
        }
    }

    /** The cropped picture with all layers, at picture resolution. */
    public Bitmap render() {
        Bitmap out = Bitmap.createBitmap(Math.max(1, Math.round(clipRect.width())),
                Math.max(1, Math.round(clipRect.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate(-clipRect.left, -clipRect.top);
        draw(canvas);
        return out;
    }
}
