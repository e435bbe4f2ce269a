/*
 * Erasing canvas over a bitmap. setBitmap copies the source into a base bitmap and a working
 * bitmap. handleTouch turns touch events into smoothed paths that erase from the working bitmap,
 * and onDraw shows that bitmap. Finished strokes go on an undo stack capped at five, and older
 * strokes are erased into the base bitmap for good. Undo and redo rebuild the working bitmap from
 * the base plus the kept strokes, then refreshState toggles both buttons and hands the bitmap to
 * the listener; setBitmap and both button fields must be set before the first touch, undo or redo.
 */
package com.obvetro.retouch.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;

public class EditBoard extends View {

    /**
     * Pixels with every stroke older than the five undoable ones already erased; the floor that
     * undo and redo rebuild from.
     */
    public Bitmap baseBitmap;
    public Canvas baseCanvas;
    /**
     * Working bitmap shown on screen; undo and redo replace it with a new object, so a reference
     * taken earlier stops reflecting later edits.
     */
    public Bitmap bitmap;
    public Canvas canvas;
    /**
     * Finished strokes, oldest first; after each completed stroke it holds at most five paths.
     */
    public final ArrayList paths = new ArrayList<>();
    /**
     * Redo stack of undone strokes, newest last; a new stroke clears it.
     */
    public final ArrayList undonePaths = new ArrayList<>();
    /**
     * Last accepted touch point, used as the control point of the next curve segment.
     */
    public float lastX = 0.f;
    public float lastY = 0.f;
    public float downX = 0.f;
    public float downY = 0.f;
    public ImageView undoButton;
    public ImageView redoButton;
    public boolean touchEnabled = true;
    public final Paint paint = new Paint();
    /**
     * With alpha 0 and DST_IN the result is the destination times source alpha, so every stroked
     * pixel becomes fully transparent.
     */
    public final Paint eraserPaint;
    /**
     * Replaced with a new object at each touch-down, so paths already on a stack are never
     * extended by later strokes.
     */
    public Path currentPath;

    public interface OnBitmapChangeListener {
        void onBitmapChanged(Bitmap bitmap);
    }

    public OnBitmapChangeListener listener;

    public EditBoard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(10.f);
        eraserPaint = new Paint();
        eraserPaint.setAlpha(0);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeWidth(100.f);
        currentPath = new Path();
    }

    /**
     * action uses the MotionEvent codes 0 down, 1 up and 2 move; any other value only returns.
     * Nothing happens while touch is disabled.
     */
    public final void handleTouch(float pointX, float pointY, int action) {
        if (!this.touchEnabled) return;
        // Local that shadows the field: strokes are drawn with the eraser, never with the stroke
        // paint.
        Paint paint = this.eraserPaint;
        if (action != 1) {
            if (action != 2) {
                if (action == 0) {
                    this.currentPath = new Path();
                    currentPath.reset();
                    this.currentPath.moveTo(pointX, pointY);
                    this.lastX = pointX;
                    this.lastY = pointY;
                    this.downX = pointX;
                    this.downY = pointY;
                    invalidate();
                }
            } else {
                float dx = Math.abs(pointX - this.lastX);
                float dy = Math.abs(pointY - this.lastY);
                // Moves under 2 px on both axes add no segment, e.g. from (10,10) to (11,11.5);
                // the view is still redrawn.
                if (dx >= 2.0f || dy >= 2.0f) {
                    // Curves to the midpoint of the last and new point with the last point as
                    // control, e.g. last (0,0) and new (10,4) end the segment at (5,2).
                    this.currentPath.quadTo(this.lastX, this.lastY, (pointX + lastX) / 2, (pointY + lastY) / 2);
                    this.lastX = pointX;
                    this.lastY = pointY;
                    // Redraws the whole path so far; overlap does no harm because erased pixels
                    // stay transparent.
                    this.canvas.drawPath(currentPath, paint);
                }
                invalidate();
            }
        } else {
            // Any stroke that drew a segment is kept for undo, wherever it ends; a stroke with no
            // accepted move draws nothing and is not kept.
            if (new PathMeasure(currentPath, false).getLength() > 0) {
                // Closes the gap between the last midpoint and the last accepted point.
                currentPath.lineTo(lastX, lastY);
                paths.add(currentPath);
                // Keep at most five undoable paths; older ones are baked into the base bitmap
                if (paths.size() > 5) {
                    // The sixth stroke pushes the oldest into baseBitmap, so rebuilds still show
                    // it erased but it can no longer be undone.
                    this.baseCanvas.drawPath((Path) this.paths.get(0), paint);
                    paths.remove(0);
                }
                if (undonePaths.size() > 0) {
                    undonePaths.clear();
                }
                refreshState();
            }
            invalidate();
        }
    }

    /**
     * Moves the newest undone stroke back onto the undo stack, then rebuilds the working bitmap
     * from baseBitmap, replaying every kept stroke with the eraser's current settings. An empty
     * redo stack does nothing.
     */
    public final void redo() {
        if (undonePaths.size() < 1) {
            return;
        }
        Path undonePath = (Path) undonePaths.get(undonePaths.size() - 1);
        paths.add(undonePath);
        undonePaths.remove(undonePath);
        Bitmap bitmap1 = bitmap;
        if (bitmap1 != null) {
            bitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            this.canvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
            for (int i = 0; i < paths.size(); ++i) {
                this.canvas.drawPath((Path) paths.get(i), this.eraserPaint);
            }

        }
        invalidate();
        refreshState();
    }


    /**
     * Mirror of redo: the newest stroke moves to the redo stack and the working bitmap is rebuilt
     * without it. An empty undo stack does nothing.
     */
    public final void undo() {
        if (paths.size() < 1) {
            return;
        }
        Path redoPath = (Path) paths.get(paths.size() - 1);
        undonePaths.add(redoPath);
        paths.remove(redoPath);

        Bitmap bitmap1 = bitmap;
        if (bitmap1 != null) {
            bitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
            for (int i = 0; i < paths.size(); ++i) {
                canvas.drawPath((Path) paths.get(i), this.eraserPaint);
            }

        }
        invalidate();
        refreshState();
    }

    /**
     * Each button is enabled only while its stack has entries; the listener gets the working
     * bitmap when both exist.
     */
    public final void refreshState() {
        GuideLog.log("updateUI" + paths.size());
        if (paths.size() > 0) {
            undoButton.setEnabled(true);
        } else {
            undoButton.setEnabled(false);
        }
        if (undonePaths.size() > 0) {
            redoButton.setEnabled(true);
        } else {
            redoButton.setEnabled(false);
        }
        if (listener != null && bitmap != null) {
            listener.onBitmapChanged(bitmap);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.bitmap != null) {
            // Drawn at the origin without scaling, so touch points map one to one onto bitmap
            // pixels.
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
        }
        super.onDraw(canvas);
    }

    public void setBitmap(Bitmap bitmap) {
        // Two separate ARGB_8888 copies: the base takes baked strokes and the working one takes
        // live strokes. The passed bitmap is never drawn on.
        this.baseBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.baseCanvas = new Canvas(this.baseBitmap);
        this.baseCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        this.bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
        this.canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 设置橡皮擦大小
     */
    public void setEraserSize(int size) {
        // Applies to the next stroke and to every stroke replayed later by undo or redo.
        this.eraserPaint.setStrokeWidth(size);
    }

    public void setListener(OnBitmapChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否可以在绘制界面画
     *
     * @param zoomAndMove true可以，false不可以
     */
    public void setMove(boolean zoomAndMove) {
        touchEnabled = zoomAndMove;
    }
}
