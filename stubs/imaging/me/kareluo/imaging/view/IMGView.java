// Stand-in for the Imaging library's IMGView (not served): shows the picture fitted to the view; a finger draws doodles or mosaic in those modes, drags the crop frame's corners in CLIP mode, and a tap in NONE mode is a click.
package me.kareluo.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import me.kareluo.imaging.core.IMGMode;
import me.kareluo.imaging.core.IMGText;
import me.kareluo.imaging.core.IMGImage;

/**
 * Extends a plain View, unlike the library's IMGView, which is a FrameLayout that also zooms and
 * pans with two fingers and adds text stickers as movable child views. Here only one finger is
 * followed, and texts are painted into the picture at the crop's centre, where they cannot be
 * moved.
 */
public class IMGView extends View {
    public IMGImage mImage;
    public IMGMode mMode = IMGMode.NONE;
    public IMGMode mPreMode = IMGMode.NONE;
    /** Picture pixels to view pixels. */
    public final Matrix toView = new Matrix();
    public final Matrix toImage = new Matrix();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path currentPath;
    public int dragCorner = -1;
    public float downX;
    public float downY;

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImage = bitmap == null ? null : new IMGImage(bitmap);
        onHoming();
    }

    public IMGMode getMode() {
        return mMode;
    }

    public void setMode(IMGMode mode) {
        if (mode == IMGMode.CLIP && mMode != IMGMode.CLIP) {
            mPreMode = mMode;
            if (mImage != null) {
                mImage.clipFrame.set(mImage.clipRect);
            }
        }
        mMode = mode;
        onHoming();
    }

    /** Fits the cropped picture (or, while cropping, the whole picture) into the view again. */
    public void onHoming() {
        toView.reset();
        if (mImage != null && getWidth() > 0 && getHeight() > 0) {
            RectF shown = mMode == IMGMode.CLIP
                    ? new RectF(0, 0, mImage.bitmap.getWidth(), mImage.bitmap.getHeight()) : mImage.clipRect;
            toView.setRectToRect(shown, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        toView.invert(toImage);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onHoming();
    }

    public void resetClip() {
        if (mImage != null) {
            mImage.resetClip();
            onHoming();
        }
    }

    public void addStickerText(IMGText text) {
        if (mImage != null) {
            mImage.texts.add(text);
            invalidate();
        }
    }

    public Bitmap saveBitmap() {
        return mImage.render();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mImage == null) {
            return;
        }
        canvas.save();
        canvas.concat(toView);
        if (mMode != IMGMode.CLIP) {
            canvas.clipRect(mImage.clipRect);
        }
        mImage.draw(canvas);
        canvas.restore();
        if (mMode == IMGMode.CLIP) {
            RectF frame = new RectF();
            toView.mapRect(frame, mImage.clipFrame);
            canvas.drawRect(frame, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mImage == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        toImage.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (mMode == IMGMode.DOODLE || mMode == IMGMode.MOSAIC) {
                    currentPath = new Path();
                    currentPath.moveTo(point[0], point[1]);
                    (mMode == IMGMode.DOODLE ? mImage.doodles : mImage.mosaics).add(currentPath);
                } else if (mMode == IMGMode.CLIP) {
                    dragCorner = nearestCorner(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    currentPath.lineTo(point[0], point[1]);
                } else if (dragCorner >= 0) {
                    moveCorner(point[0], point[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mMode == IMGMode.NONE && Math.hypot(event.getX() - downX, event.getY() - downY) < 20) {
                    performClick();
                }
                currentPath = null;
                dragCorner = -1;
                break;
            default:
                currentPath = null;
                dragCorner = -1;
                break;
        }
        return true;
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. */
    public int nearestCorner(float x, float y) {
        RectF f = mImage.clipFrame;
        float[][] corners = {{f.left, f.top}, {f.right, f.top}, {f.right, f.bottom}, {f.left, f.bottom}};
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            double d = Math.hypot(corners[i][0] - x, corners[i][1] - y);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    public void moveCorner(float x, float y) {
        RectF f = mImage.clipFrame;
        float min = mImage.strokeWidth();
        x = Math.max(0, Math.min(x, mImage.bitmap.getWidth()));
        y = Math.max(0, Math.min(y, mImage.bitmap.getHeight()));
        if (dragCorner == 0 || dragCorner == 3) {
            f.left = Math.min(x, f.right - min);
        } else {
            f.right = Math.max(x, f.left + min);
        }
        if (dragCorner == 0 || dragCorner == 1) {
            f.top = Math.min(y, f.bottom - min);
        } else {
            f.bottom = Math.max(y, f.top + min);
        }
    }
}
