// Stand-in for the TouchImageView library (JitPack only): an ImageView whose picture fits the view and can be pinch-zoomed (1x to 4x) and dragged.
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Fits and centres the picture in the view, lets a pinch zoom it between 1x and MAX_ZOOM around
 * the fingers and a drag move it once zoomed; after each change keepInside shifts the matrix so
 * the picture covers the view, or stays centred on an axis where it is smaller.
 */
public class TouchImageView extends AppCompatImageView {
    public static final float MAX_ZOOM = 4f;

    public final Matrix imageMatrix = new Matrix();
    public final ScaleGestureDetector scaleDetector;
    public float zoom = 1f;
    public float lastX;
    public float lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    /** Centres the picture at the largest size that fits, and resets the zoom. */
    public void fitToView() {
        Drawable drawable = getDrawable();
        zoom = 1f;
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, getWidth(), getHeight());
        imageMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        setImageMatrix(imageMatrix);
    }

    /**
     * Only pinch, drag and a short tap are handled here, while the library also zooms on double
     * tap and flings.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && zoom > 1f) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (event.getEventTime() - event.getDownTime() < 200) {
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Keeps the zoomed picture covering the view (or centred where it is smaller). */
    public void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        float dx = shift(bounds.left, bounds.right, getWidth());
        float dy = shift(bounds.top, bounds.bottom, getHeight());
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    public static float shift(float start, float end, float viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
