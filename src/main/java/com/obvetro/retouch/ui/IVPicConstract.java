/*
 * Shows two bitmaps side by side for comparison: bitmapLeft fills the area left of a vertical
 * divider placed at fraction position of the width, and bitmapRight fills the area to its right,
 * with a pill-shaped handle drawn near the bottom of the divider. Touch input does three things.
 * Pressing near the divider or handle drags position. A one-finger move pans while zoomed. A
 * two-finger pinch changes scale about the finger midpoint, and applyScale writes that scale into
 * matrix for onDraw. setBitmaps also sets the size onMeasure reports, so the view measures 0x0
 * until it is called. On the first unzoomed draw, both bitmap fields are replaced with copies
 * scaled and centre-cropped to the view.
 */
package com.obvetro.retouch.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;
import app.util.ImageUtils;
import app.util.ImageUtils2;

public class IVPicConstract extends View {

    /**
     * Divider as a fraction of bitmap width. At 0 only the right bitmap shows and at 1 only the
     * left. Dragging keeps it within [0, maxPosition].
     */
    public float position = .5f;// [0 - 1]

    public Bitmap bitmapRight;
    public Bitmap bitmapLeft;
    public int viewWidth;
    public int viewHeight;

    /**
     * Horizontal distance in px from the divider within which ACTION_DOWN still starts a drag.
     */
    public final float touchTolerance = DeviceUtils.dpToPx(24f);

    /**
     * Set on ACTION_DOWN by the hit test and cleared on up or cancel. While true, moves adjust
     * position instead of pan or zoom.
     */
    public boolean dragging;

    /**
     * Set by the first two-finger move and held until up or cancel. This stops single-finger
     * panning from resuming mid-gesture.
     */
    public boolean pinching;
    /**
     * Zero means no baseline yet, so the next two-finger move only records the finger distance.
     */
    public float lastSpacing = 0f;

    public ValueAnimator animator;
    /**
     * Upper bound for dragging. It is 1 or .93 depending on startFull, and becomes 1 once the
     * intro animation ends.
     */
    public float maxPosition = 1f;
    /**
     * Read from index 0 of the IVPicConstract styleable in the constructor.
     */
    public boolean startFull = false;

    // 放大缩小移动
    public float scale = 1f;
    /**
     * Pan in view px added to the zoomed bitmaps' draw position. Panning keeps it within
     * [-(size*scale - size), 0].
     */
    public final PointF offset = new PointF();
    /**
     * Finger midpoint during a pinch, or last finger point during a pan. Null means the next move
     * only records a reference point.
     */
    public PointF pivot;//放大的中心点
    public float lastTouchX;

    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry two pointers; e.g.
     * (0,0) and (3,4) give 5.
     */
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(y * y + x * x);
    }

    public IVPicConstract(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);

        handlePosition = new double[2];
        handleRect = new RectF();
        arrowPath = new Path();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IVPicConstract, 0, 0);
        startFull = typedArray.getBoolean(0, false);
        typedArray.recycle();

        if (startFull) {
            maxPosition = 1f;
        } else {
            maxPosition = .93f;
        }
    }

    /**
     * Sweeps position from 0 to maxPosition over 2000 ms, redrawing on each frame. When it ends,
     * maxPosition is raised to 1 so the user can then drag all the way. With startFull false, the
     * sweep stops at 0.93.
     */
    public final void playIntroAnimation() {
        position = 0f;
        if (startFull) {
            maxPosition = 1f;
        } else {
            maxPosition = .93f;
        }
        animator = ValueAnimator.ofFloat(0, maxPosition);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                maxPosition = 1f;
            }
        });
        animator.setDuration(2000);
        animator.start();
    }

    /**
     * Builds matrix as translate(-pivot), scale, translate(+pivot) so scaling happens about the
     * pinch midpoint, or about the origin when pivot is null. Setting matrixDirty sends onDraw
     * down the zoomed path. matrixDirty is never reset to false in this class, so every later draw
     * stays on that path. requestLayout reaches onMeasure, which invalidates.
     */
    public final void applyScale(PointF scales) {
        matrixDirty = true;
        if (pivot != null) {
            float pivotX = pivot.x;
            float pivotY = pivot.y;
            // 算法核心部分
            matrix.reset();
            matrix.postTranslate(-pivotX, -pivotY);
            matrix.postScale(scales.x, scales.y);
            matrix.postTranslate(pivotX, pivotY);
        } else {
            matrix.setScale(scales.x, scales.y);
        }
        requestLayout();
    }

    /**
     * Stores both bitmaps and the size onMeasure reports. Clearing bitmapsScaled makes the next
     * unzoomed draw fit the new bitmaps to the view.
     */
    public final void setBitmaps(Bitmap bitmapRight, Bitmap bitmapLeft, int width, int height) {
        this.bitmapRight = bitmapRight;
        this.bitmapLeft = bitmapLeft;
        bitmapsScaled = false;
        viewWidth = width;
        viewHeight = height;
        requestLayout();
    }

    /**
     * Index 0 is the handle's centre x, which equals the divider x; index 1 is its centre y. Both
     * are rebuilt on each draw, and a drag adds to index 0 between draws.
     */
    public final double[] handlePosition;
    /**
     * Hit area for ACTION_DOWN, rebuilt on each draw. It is empty before the first draw, so only
     * the divider test can start a drag then.
     */
    public final RectF handleRect;
    public final Path arrowPath;

    public final Paint paint;

    public boolean matrixDirty = false;

    public final Matrix matrix = new Matrix();

    /**
     * Draws nothing unless both bitmaps are set. Each pass allocates new cropped bitmaps, and the
     * zoomed path also allocates scaled ones.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmapRight != null && bitmapLeft != null) {

            Bitmap left = null;
            Bitmap right = null;

            // Vertical offset that centres the bitmap when it is shorter than the view. It stays 0
            // otherwise.
            float middle = 0;

            if (matrixDirty) {
                middle = 0;
                if (bitmapRight.getHeight() < getHeight()) {
                    middle = (getHeight() - bitmapRight.getHeight()) / 2f;
                }
                // Left crop width in source px: divider x divided by scale, minus pan converted to
                // source px. E.g. width 1000, position .5, scale 2, offset.x -200 gives 250 + 100
                // = 350.
                int crop = (int) ((int) (bitmapLeft.getWidth() * position) / scale - offset.x / scale);
                // Keeps the crop width at least 1 px so cropBitmap always gets a positive width.
                crop = crop > 0 ? crop : 1;

                // 从指定坐标处放大
                if (crop != 0) {
                    left = ImageUtils2.cropBitmap(bitmapLeft, 0, 0, crop, bitmapLeft.getHeight(), false);

                    // Scales the cropped part through matrix with filtering, so it appears at the
                    // zoom level. It is then drawn at the pan offset.
                    left = Bitmap.createBitmap(left, 0, 0, left.getWidth(), left.getHeight(), matrix, true);
                    canvas.drawBitmap(left, offset.x, 0 + offset.y + middle, paint);
                }
                crop = (int) ((int) (bitmapRight.getWidth() * position) / scale - offset.x / scale);
                crop = crop > 0 ? crop : 1;

                // The right part exists only while its start lies inside the bitmap.
                if (crop < bitmapRight.getWidth()) {
                    right = ImageUtils2.cropBitmap(bitmapRight, crop, 0, bitmapRight.getWidth() - crop, bitmapRight.getHeight(), false);
                    // 二次放大
                    right = Bitmap.createBitmap(right, 0, 0, right.getWidth(), right.getHeight(), matrix, true);

                    // Maps the source crop start back to view x; from the example above, 350*2 -
                    // 200 = 500, the unscaled divider x.
                    canvas.drawBitmap(right, crop * scale + offset.x, 0 + offset.y + middle, paint);
                }

                paint.setXfermode(null);
            } else {
                // First unzoomed draw: scale each bitmap to cover the view while keeping its
                // aspect, then centre-crop it to the view size. The fields are replaced, and
                // bitmapsScaled keeps this from running again until setBitmaps.
                if (!bitmapsScaled) { // scale it
                    int viewWidth = getWidth();
                    int viewHeight = getHeight();
                    int imageWidth = bitmapRight.getWidth();
                    int imageHeight = bitmapRight.getHeight();
                    // Both ratios are multiplied by the same 0.1, so the comparison matches plain
                    // width/height. A larger view ratio means the view is wider than the image.
                    float viewProportion = viewWidth * 0.1f / viewHeight;
                    float imageProportion = imageWidth * 0.1f / imageHeight;
                    if (viewProportion > imageProportion) {
                        // Fit to view width, then crop the vertical centre. E.g. view 1000x500 and
                        // image 800x800 scale to 1000x1000, and the crop starts at y = 500 - 250 =
                        // 250.
                        bitmapRight = Bitmap.createScaledBitmap(bitmapRight, viewWidth, imageHeight * viewWidth / imageWidth, false);
                        bitmapRight = ImageUtils2.cropBitmap(bitmapRight, 0, (bitmapRight.getHeight() / 2 - viewHeight / 2), viewWidth, viewHeight, false);
                    } else {
                        // View is narrower than the image: fit to view height, then crop the
                        // horizontal centre.
                        bitmapRight = Bitmap.createScaledBitmap(bitmapRight, imageWidth * viewHeight / imageHeight, viewHeight, false);
                        bitmapRight = ImageUtils2.cropBitmap(bitmapRight, (bitmapRight.getWidth() / 2 - viewWidth / 2), 0, viewWidth, viewHeight, false);
                    }
                    imageWidth = bitmapLeft.getWidth();
                    imageHeight = bitmapLeft.getHeight();
                    imageProportion = imageWidth * 0.1f / imageHeight;
                    if (viewProportion > imageProportion) {
                        bitmapLeft = Bitmap.createScaledBitmap(bitmapLeft, viewWidth, imageHeight * viewWidth / imageWidth, false);
                        bitmapLeft = ImageUtils2.cropBitmap(bitmapLeft, 0, (bitmapLeft.getHeight() / 2 - viewHeight / 2), viewWidth, viewHeight, false);
                    } else {
                        bitmapLeft = Bitmap.createScaledBitmap(bitmapLeft, imageWidth * viewHeight / imageHeight, viewHeight, false);
                        bitmapLeft = ImageUtils2.cropBitmap(bitmapLeft, (bitmapLeft.getWidth() / 2 - viewWidth / 2), 0, viewWidth, viewHeight, false);
                    }
                    bitmapsScaled = true;
                }
                paint.setColor(Color.BLACK);
                // SRC mode makes bitmap pixels, alpha included, replace whatever is already on the
                // canvas.
                paint.setXfermode(srcXfermode);

                if (bitmapRight.getHeight() < getHeight()) {
                    middle = (getHeight() - bitmapRight.getHeight()) / 2f;
                }

                // Unzoomed divider x in bitmap px. At position 0 it is 0, and the left part is
                // skipped.
                int crop = (int) (bitmapLeft.getWidth() * position);
                if (crop != 0) {
                    left = ImageUtils2.cropBitmap(bitmapLeft, 0, 0, crop, bitmapLeft.getHeight(), false);
                    canvas.drawBitmap(left, 0, 0 + middle, paint);
                }

                crop = (int) (bitmapRight.getWidth() * position);
                // At position 1 the crop equals the width, and the right part is skipped.
                if (crop < bitmapRight.getWidth()) {
                    right = ImageUtils2.cropBitmap(bitmapRight, crop, 0, bitmapRight.getWidth() - crop, bitmapRight.getHeight(), false);
                    canvas.drawBitmap(right, crop, 0 + middle, paint);
                }

                paint.setXfermode(null);
            }

            paint.setColor(ImageUtils.getColorCompat(R.color.themeSub));
            paint.setStrokeWidth(DeviceUtils.dpToPx(2f));
            paint.setStyle(Paint.Style.STROKE);
            // The divider uses the unscaled x, so it stays at the same screen x while zoomed. It
            // spans the bitmap's height, shifted down by middle.
            canvas.drawLine(((int) (bitmapLeft.getWidth() * position)), middle, ((int) (bitmapLeft.getWidth() * position)), middle + bitmapLeft.getHeight(), paint);

            // draw handle
            handlePosition[0] = bitmapRight.getWidth() * position;
            int handleWidth = DeviceUtils.dpToPx(40f);
            int handleHeight = DeviceUtils.dpToPx(20f);
            // The handle's centre sits half its height plus 5dp above the bitmap bottom, shifted
            // by middle.
            handlePosition[1] = bitmapRight.getHeight() - handleHeight / 2f - DeviceUtils.dpToPx(5f) + middle;

            handleRect.left = (float) (handlePosition[0] - handleWidth / 2f);
            handleRect.top = (float) (handlePosition[1] - handleHeight / 2f);
            handleRect.right = handleRect.left + handleWidth;
            handleRect.bottom = handleRect.top + handleHeight;
            int round = DeviceUtils.dpToPx(20f);
            paint.setColor(0x88ffffff);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            // Drawn twice: a translucent white outline, then a translucent black fill.
            canvas.drawRoundRect(handleRect, round, round, paint);
            paint.setColor(0x44000000);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(handleRect, round, round, paint);

            arrowPath.reset();
            // Chevron size is the smaller of width/8 and height/4. Two chevrons sit width/3.5
            // either side of centre, pointing left and right. For an 80x40 px handle, size is 10
            // and the tips are about 22.9 px from centre.
            float size = Math.min(handleRect.width() / 8, handleRect.height() / 4);
            float x = handleRect.centerX() - handleRect.width() / 3.5f;
            float y = handleRect.centerY();
            arrowPath.moveTo(x + size, y - size);
            arrowPath.lineTo(x, y);
            arrowPath.lineTo(x + size, y + size);

            x = handleRect.centerX() + handleRect.width() / 3.5f;
            y = handleRect.centerY();
            arrowPath.moveTo(x - size, y - size);
            arrowPath.lineTo(x, y);
            arrowPath.lineTo(x - size, y + size);

            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(DeviceUtils.dpToPx(1f));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(arrowPath, paint);
        }
    }


    /**
     * True once the current bitmaps have been fitted to the view. setBitmaps clears it.
     */
    public boolean bitmapsScaled;
    public final PorterDuffXfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    /**
     * Ignores the measure specs and reports the size from setBitmaps, which is 0x0 before that
     * call. Invalidating here is what makes requestLayout from zoom and pan redraw.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
        invalidate();
    }

    /**
     * getAction is not masked, so secondary pointer down and up events arrive as other values and
     * reach default. Returning true keeps every event of the gesture coming to this view.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();

                boolean dragging = false;
                // Hit test: within touchTolerance of the divider's x and with y within [0, bitmap
                // height], ignoring middle, or inside handleRect.
                if (bitmapRight != null && bitmapLeft != null) {
                    // line
                    if ((Math.abs(x - bitmapLeft.getWidth() * position) <= touchTolerance && y >= 0f && y <= bitmapLeft.getHeight())
                            // handle
                            || (handleRect != null && !handleRect.isEmpty() && x >= handleRect.left &&
                            x <= handleRect.right && y >= handleRect.top && y <= handleRect.bottom)
                            ) {
                        dragging = true;
                    }
                }
                this.dragging = dragging;
                if (this.dragging) {
                    lastTouchX = x;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();

                if (dragging) {
                    double dx = x - lastTouchX;
                    lastTouchX = x;

                    // Moves the handle by the finger delta and derives position from it. E.g.
                    // width 1000, handle at 500, dx +30 gives 0.53.
                    handlePosition[0] += dx;
                    position = (float) (handlePosition[0] / bitmapRight.getWidth());

                    // 移动的时候有最大值限制
                    if (position > maxPosition) {
                        position = maxPosition;
                        handlePosition[0] = maxPosition * bitmapRight.getWidth();
                    }

                    if (position < 0) {
                        position = 0;
                        handlePosition[0] = 0 * bitmapRight.getWidth();
                    }

                    invalidate();
                } else {
                    if (event.getPointerCount() == 2) {
                        // A new pinch discards any pivot left from single-finger panning, so its
                        // first midpoint becomes the pivot.
                        if (!pinching) {
                            this.pivot = null;
                        }

                        pinching = true;

                        float newDistance;
                        if (lastSpacing == 0) {
                            lastSpacing = spacing(event);
                        } else {
                            newDistance = spacing(event) - lastSpacing;
                            lastSpacing = spacing(event);
                            if (pivot == null) {
                                pivot = new PointF();
                                float x1 = event.getX(0);
                                float x2 = event.getX(1);
                                float centerX = (x1 + x2) / 2;

                                float y1 = event.getY(0);
                                float y2 = event.getY(1);
                                float centerY = (y1 + y2) / 2;
                                pivot.set(centerX, centerY);
                            } else {
                                float x1 = event.getX(0);
                                float x2 = event.getX(1);
                                float centerX = (x1 + x2) / 2;

                                float y1 = event.getY(0);
                                float y2 = event.getY(1);
                                float centerY = (y1 + y2) / 2;

                                PointF pivot = this.pivot;

                                // w and h are the pivot's distance from the pan offset in unscaled
                                // units. Recomputing offset as centre - w*scale keeps that content
                                // point under the new finger midpoint.
                                float lastDx = pivot.x - offset.x;
                                float lastDy = pivot.y - offset.y;
                                float lastScale = scale;
                                float lastOffsetX = offset.x;
                                float lastOffsetY = offset.y;
                                float w = lastDx / scale;
                                float h = lastDy / scale;
                                // Scale changes by the spacing delta per view width, within [0.5,
                                // 2]. E.g. viewWidth 1000, offset 0, pivot x 500, scale 1, and
                                // fingers spreading 100 px give scale 1.1 and offset.x 500 - 550 =
                                // -50.
                                scale += newDistance / viewWidth;

                                if (scale > 2) {
                                    scale = 2;
                                } else if (scale < 0.5) {
                                    scale = 0.5f;
                                }

                                offset.x = centerX - w * scale;
                                offset.y = centerY - h * scale;
                                pivot.set(centerX, centerY);
                                // Scale and offset are restored here. pivot already holds the
                                // new value.
                                if (Math.abs(offset.x) >= viewWidth * scale || Math.abs(offset.y) >= viewHeight * scale) {
                                    scale = lastScale;//显示大于实际的时候放大失效
                                    offset.set(lastOffsetX, lastOffsetY);
                                } else {
                                    // applyScale reads this.pivot, which has just been moved to
                                    // the new midpoint.
                                    applyScale(new PointF(scale, scale));
                                }
                            }
                        }
                    } else if (!pinching) {
                        // The first single-finger move only records the reference point.
                        if (pivot == null) {
                            pivot = new PointF();
                            pivot.set(event.getX(), event.getY());
                            break;
                        }
                        final float lastDx = event.getX() - pivot.x;
                        final float lastDy = event.getY() - pivot.y;
                        float realOffsetX = offset.x + lastDx;
                        float realOffsetY = offset.y + lastDy;
                        // Pan bounds are [-(viewWidth*scale - viewWidth), 0]; at scale 1.5 and
                        // width 1000, offset.x stays in [-500, 0]. Below scale 1 the lower bound
                        // is positive, so both min and max force the offset to 0.
                        float maxOffsetX = viewWidth * scale - viewWidth;
                        float maxOffsetY = viewHeight * scale - viewHeight;
                        maxOffsetX = -maxOffsetX;
                        maxOffsetY = -maxOffsetY;
                        realOffsetX = Math.min(0, Math.max(maxOffsetX, realOffsetX));
                        realOffsetY = Math.min(0, Math.max(maxOffsetY, realOffsetY));
                        offset.x = realOffsetX;
                        offset.y = realOffsetY;
                        pivot.set(event.getX(), event.getY());
                        // Panning alone switches drawing to the zoomed path.
                        matrixDirty = true;
                        requestLayout();
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Resets all gesture state. A zoom left below 1 snaps back to scale 1 with no pan.
                pinching = false;
                dragging = false;
                lastSpacing = 0;
                pivot = null;
                if (scale < 1) {
                    scale = 1;
                    offset.set(0, 0);
                    applyScale(new PointF(scale, scale));
                }
            }
            default:
                break;
        }
        return true;
    }

}
