/*
 * Draws a before/after comparison of two bitmaps split at a vertical line. The right bitmap fills
 * the area left of the split and the left bitmap fills the area right of it, with a divider line
 * and a rounded handle carrying two outward chevrons at the split. setImages scales and crops both
 * inputs to one target size, which is also the size the view measures to. playRevealAnimation
 * sweeps revealFraction from 0 up to maxFraction. onTouchEvent shares revealFraction, zoomScale,
 * translation and zoomMatrix with onDraw: dragging near the line moves the split, two fingers zoom
 * about their midpoint and one finger pans, and any zoom or pan sets matrixDirty, which switches
 * onDraw to a path that rebuilds scaled crops on every frame.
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

public class AdaptationIVPicConstract extends View {
    /**
     * setImages recycles both bitmaps before replacing them, and onDraw draws nothing until both
     * are non-null.
     */
    public Bitmap leftBitmap;
    public Bitmap rightBitmap;

    /**
     * Fraction of the bitmap width where the split sits; the split x is width times this value,
     * e.g. 0.5 on a 1000-px bitmap gives x = 500.
     */
    public float revealFraction = 0.5f;
    public float lastTouchX;
    /**
     * Horizontal distance from the divider within which ACTION_DOWN starts a drag.
     */
    public final float touchSlop = DeviceUtils.dpToPx(24f);
    public boolean dragging;

    /**
     * Handle centre: index 0 is x, which drag deltas move and from which revealFraction is
     * derived; index 1 is y, recomputed on every draw.
     */
    public final double[] handlePos;
    /**
     * Bounds of the handle as last drawn; a touch inside them also starts a drag, and they stay
     * empty until the first draw.
     */
    public final RectF handleRect;
    /**
     * Upper limit for revealFraction while dragging: 1 when fullReveal is set, otherwise 0.93
     * until the reveal animation ends and raises it to 1.
     */
    public float maxFraction = 1;
    /**
     * onMeasure reports viewWidth and viewHeight as the view's size, and only setImages sets them,
     * so both stay 0 until setImages runs; they are also the base for the zoom step and the pan
     * limits.
     */
    public int viewWidth;
    public int viewHeight;
    public boolean fullReveal = false;

    /**
     * Vertical gap above the images so that a shorter crop is centred in the view height; every
     * bitmap, line and handle y is shifted down by it.
     */
    public float imageOffsetY = 0f;

    /**
     * Finger spacing at the previous pinch move; 0 means none is recorded yet, and release resets
     * it to 0.
     */
    public float lastPinchDistance = 0f;
    /**
     * Kept between 0.5 and 2 while pinching, and reset to 1 on release when it is below 1.
     */
    public float zoomScale = 1f;

    /**
     * Pan offset added when drawing the zoomed bitmaps; a one-finger pan keeps each axis between
     * -(size * zoom - size) and 0.
     */
    public PointF translation = new PointF();

    /**
     * True from the first two-finger move until release; while it is set, one-finger moves do not
     * pan.
     */
    public boolean pinching = false;

    public final Paint paint;

    public ValueAnimator revealAnimator;

    public final Path arrowPath;


    /**
     * SRC mode makes the unzoomed bitmap draws replace canvas pixels instead of blending with
     * them.
     */
    public final PorterDuffXfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    /**
     * Set by every zoom or pan and cleared only by setImages; it selects the zoomed drawing path
     * in onDraw.
     */
    public boolean matrixDirty = false;

    /**
     * When false, onDraw scales and centre-crops the bitmaps once to the view's own width and
     * height.
     */
    public boolean scaledToView = false;

    public final Matrix zoomMatrix = new Matrix();

    /**
     * Reads fullReveal from the styleable attributes and sets the drag limit to match.
     */
    public AdaptationIVPicConstract(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);

        handlePos = new double[2];
        handleRect = new RectF();
        arrowPath = new Path();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IVPicConstract, 0, 0);
        fullReveal = a.getBoolean(0, false);
        a.recycle();
        if (fullReveal) {
            maxFraction = 1;
        } else {
            maxFraction = 0.93f;
        }
    }

    /**
     * Straight-line distance between the first two pointers, e.g. pointers at (0,0) and (30,40)
     * give 50; the event must have at least two pointers.
     */
    public static float pointerSpacing(MotionEvent ev) {
        float x = ev.getX(0) - ev.getX(1);
        float y = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt(y * y + x * x);
    }

    /**
     * Restarts the split at 0 and animates it to maxFraction over 2000 ms, redrawing on each
     * frame; at the end maxFraction becomes 1, so the user can then drag to the full width even
     * without fullReveal.
     */
    public final void playRevealAnimation() {
        revealFraction = 0;
        if (fullReveal) {
            maxFraction = 1;
        } else {
            maxFraction = 0.93f;

        }
        revealAnimator = ValueAnimator.ofFloat(0, maxFraction);
        revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                revealFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                maxFraction = 1;
            }
        });
        revealAnimator.setDuration(2000);
        revealAnimator.start();


    }

    /**
     * Last pinch midpoint, or the last finger position while panning; when it is null, the next
     * move only records a position.
     */
    public PointF pinchCenter;

    /**
     * Builds zoomMatrix as a scale about pinchCenter when there is one (move it to the origin,
     * scale, move it back), otherwise about the origin. It then enables the zoomed path and
     * requests layout, which leads to onMeasure and its invalidate.
     */
    public final void applyZoom(PointF pointF) {
        matrixDirty = true;
        if (pinchCenter != null) {
            float px = pinchCenter.x;
            float py = pinchCenter.y;

            zoomMatrix.reset();
            zoomMatrix.postTranslate(-px, -py);
            zoomMatrix.postScale(pointF.x, pointF.y);
            zoomMatrix.postTranslate(px, py);
        } else {
            zoomMatrix.setScale(pointF.x, pointF.y);
        }

        requestLayout();
    }

    /**
     * Recycles the current bitmaps, then scales both inputs to one size fitted to the target from
     * the smaller of their two aspect ratios, and crops to at most targetW by targetH. Example:
     * target 1000x1000 with inputs 2000x1000 and 1500x1000 gives commonRatio 1.5 > 1, so both
     * become 1000x666, with imageOffsetY (1000 - 666) / 2 = 167.
     */
    public final void setImages(Bitmap left, Bitmap right, int targetW, int targetH) {
        if (leftBitmap != null && !leftBitmap.isRecycled()) {
            leftBitmap.recycle();
        }
        if (rightBitmap != null && !rightBitmap.isRecycled()) {
            rightBitmap.recycle();
        }

        // 目标比例
        float targetRatio = (float) targetW / targetH;
        // 原图比例
        float leftRatio = (float) left.getWidth() / left.getHeight();
        float rightRatio = (float) right.getWidth() / right.getHeight();

        // 公共比例：取两张图中较小的宽高比
        float commonRatio = Math.min(leftRatio, rightRatio);
        int scaledW, scaledH;
        if (commonRatio > targetRatio) {
            // 图片比较“胖” -> 按宽度填充，高度按比例计算
            scaledW = targetW;
            scaledH = (int) (targetW / commonRatio);
        } else {
            // 图片比较“瘦” -> 按高度填充，宽度按比例计算
            scaledH = targetH;
            scaledW = (int) (targetH * commonRatio);
        }

        // 1. 计算裁剪偏移量（居中裁剪）
        int offsetX = Math.max(0, (scaledW - targetW) / 2);
        int offsetY = Math.max(0, (scaledH - targetH) / 2);

        // 2. 计算裁剪的宽高
        int cropW = Math.min(targetW, scaledW - offsetX);
        int cropH = Math.min(targetH, scaledH - offsetY);

        // Both inputs get the same scaledW x scaledH, so the two halves line up pixel for pixel
        // even when their ratios differ.
        Bitmap leftScaled = Bitmap.createScaledBitmap(left, scaledW, scaledH, true);
        Bitmap rightScaled = Bitmap.createScaledBitmap(right, scaledW, scaledH, true);

        leftBitmap = Bitmap.createBitmap(leftScaled, offsetX, offsetY, cropW, cropH);
        rightBitmap = Bitmap.createBitmap(rightScaled, offsetX, offsetY, cropW, cropH);

        viewWidth = targetW;
        viewHeight = targetH;

        // Splits the leftover height evenly above and below the image.
        imageOffsetY = (targetH - cropH) / 2f;
        zoomScale = 1f;
        translation = new PointF();
        matrixDirty = false;
        // scaledToView true stops onDraw from refitting the bitmaps to the view, and matrixDirty
        // false returns drawing to the unzoomed path.
        scaledToView = true;

        requestLayout();
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (leftBitmap == null || rightBitmap == null) return;

        if (matrixDirty) {
            // The screen split is mapped back to unzoomed source columns by subtracting the pan
            // and dividing by the zoom. Example: width 1000, fraction 0.5, zoom 2 and pan x -200
            // give (500 + 200) / 2 = 350 columns.
            int splitX = (int) (rightBitmap.getWidth() * revealFraction);

            // 右图宽度按缩放还原
            splitX = (int) (splitX / zoomScale - translation.x / zoomScale);
            // Clamped to at least 1 so the crop never has zero width.
            if (splitX <= 0) splitX = 1;
            if (splitX != 0) {
                Bitmap rightCrop = ImageUtils.cropBitmap(rightBitmap, 0, 0, splitX, rightBitmap.getHeight(), false);

                // Builds a new bitmap scaled by zoomMatrix on every frame, then draws it at the
                // pan offset, shifted down by imageOffsetY.
                Bitmap bitmap = Bitmap.createBitmap(rightCrop, 0, 0, rightCrop.getWidth(),
                        rightCrop.getHeight(), zoomMatrix, true);

                canvas.drawBitmap(bitmap, translation.x, translation.y + imageOffsetY, paint);
            }

            // leftBitmap
            splitX = (int) (leftBitmap.getWidth() * revealFraction);
            splitX = (int) (splitX / zoomScale - translation.x / zoomScale);
            if (splitX <= 0) splitX = 1;
            // Skipped once the split reaches the full width, because no part of the left image is
            // left to show.
            if (splitX < leftBitmap.getWidth()) {
                Bitmap leftBm = leftBitmap;
                Bitmap leftCrop = ImageUtils.cropBitmap(leftBm, splitX, 0, leftBm.getWidth() - splitX, leftBm.getHeight(), false);

                Bitmap bitmap = Bitmap.createBitmap(leftCrop, 0, 0, leftCrop.getWidth(),
                        leftCrop.getHeight(), zoomMatrix, true);

                canvas.drawBitmap(bitmap, splitX * zoomScale + translation.x,
                        translation.y + imageOffsetY, paint);
            }
            // 滑块 + 线
            paint.setXfermode(null);
            paint.setColor(ImageUtils.getColorCompat(R.color.themeSub));
            paint.setStrokeWidth(DeviceUtils.dpToPx(2f));
            paint.setStyle(Paint.Style.STROKE);
            // The divider uses the unscaled screen split, the same x that ACTION_DOWN tests
            // against.
            canvas.drawLine((int) (rightBitmap.getWidth() * revealFraction), imageOffsetY,
                    (int) (rightBitmap.getWidth() * revealFraction),
                    imageOffsetY + rightBitmap.getHeight(), paint);

            // The handle centre sits half its height plus 5 dp above the image bottom; refreshing
            // handlePos and handleRect on every frame keeps touch tests aligned with what is on
            // screen.
            handlePos[0] = (leftBitmap.getWidth() * revealFraction);
            int hW = DeviceUtils.dpToPx(40f); // handle 宽度
            int hH = DeviceUtils.dpToPx(20f); // handle 高度
            handlePos[1] = (leftBitmap.getHeight() - (hH / 2.0f) - DeviceUtils.dpToPx(5f)) + imageOffsetY;

            handleRect.left = (float) (handlePos[0] - hW / 2.0f);
            handleRect.top = (float) (handlePos[1] - hH / 2.0f);
            handleRect.right = handleRect.left + hW;
            handleRect.bottom = handleRect.top + hH;

            int rBg = DeviceUtils.dpToPx(20f);
            // Draws the outline first, then a translucent fill over the same rounded rectangle.
            paint.setColor(0x88FFFFFF);
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(handleRect, rBg, rBg, paint);

            paint.setColor(0x44000000); // 半透明黑
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(handleRect, rBg, rBg, paint);

            // 画箭头
            arrowPath.reset();
            // Each chevron arm is the smaller of an eighth of the handle width and a quarter of
            // its height, so a 40x20 dp handle gives 5 dp either way; the two chevrons sit width /
            // 3.5 either side of the centre and point outward.
            float arrowLen = Math.min(handleRect.width() / 8, handleRect.height() / 4);
            float arrowX = handleRect.centerX() - handleRect.width() / 3.5f;
            float arrowY = handleRect.centerY();
            arrowPath.moveTo(arrowX + arrowLen, arrowY - arrowLen);
            arrowPath.lineTo(arrowX, arrowY);
            arrowPath.lineTo(arrowX + arrowLen, arrowY + arrowLen);
            arrowX = handleRect.centerX() + handleRect.width() / 3.5f;
            arrowY = handleRect.centerY();
            arrowPath.moveTo(arrowX - arrowLen, arrowY - arrowLen);
            arrowPath.lineTo(arrowX, arrowY);
            arrowPath.lineTo(arrowX - arrowLen, arrowY + arrowLen);

            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(DeviceUtils.dpToPx(1f));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(arrowPath, paint);
            // Returns so that the unzoomed drawing below does not paint over the zoomed frame.
            return;
        }

        // Fits each bitmap to the view. When the view's aspect ratio is wider, the bitmap is
        // scaled to the view width and the middle rows are kept; otherwise it is scaled to the
        // view height and the middle columns are kept. Example: view 1000x500 and an 800x800
        // bitmap give 1000x1000, keeping rows 250 to 749.
        if (!scaledToView) {
            int rW = getWidth();
            int rH = getHeight();
            int w = leftBitmap.getWidth();
            int h = leftBitmap.getHeight();
            if (rW * 0.1f / rH > w * 0.1f / h) {
                leftBitmap = Bitmap.createScaledBitmap(leftBitmap, rW, h * rW / w, false);
                leftBitmap = ImageUtils.cropBitmap(leftBitmap, 0, leftBitmap.getHeight() / 2 - rH / 2, rW, rH, false);
            } else {
                leftBitmap = Bitmap.createScaledBitmap(leftBitmap, w * rH / h, rH, false);
                leftBitmap = ImageUtils.cropBitmap(leftBitmap, leftBitmap.getWidth() / 2 - rW / 2, 0, rW, rH, false);
            }


            w = rightBitmap.getWidth();
            h = rightBitmap.getHeight();
            if (rW * 0.1f / rH > w * 0.1f / h) {
                rightBitmap = Bitmap.createScaledBitmap(rightBitmap, rW, h * rW / w, false);
                rightBitmap = ImageUtils.cropBitmap(rightBitmap, 0, rightBitmap.getHeight() / 2 - rH / 2, rW, rH, false);
            } else {
                rightBitmap = Bitmap.createScaledBitmap(rightBitmap, w * rH / h, rH, false);
                rightBitmap = ImageUtils.cropBitmap(rightBitmap, rightBitmap.getWidth() / 2 - rW / 2, 0, rW, rH, false);
            }

            // Makes the fit run only once; the fitted bitmaps have already replaced the fields.
            scaledToView = true;
        }

        paint.setColor(Color.BLACK);
        paint.setXfermode(srcXfermode);

        // The right image's first splitX columns go at x 0 and the left image's remaining columns
        // at splitX; e.g. width 1000 at fraction 0.3 shows right columns 0-299 and left columns
        // 300-999.
        int splitX = (int) (rightBitmap.getWidth() * revealFraction);
        // Skipped at fraction 0, where the crop would have zero width.
        if (splitX != 0) {
            Bitmap rightCrop = ImageUtils.cropBitmap(rightBitmap, 0, 0, splitX, rightBitmap.getHeight(), false);
            canvas.drawBitmap(rightCrop, 0, imageOffsetY, paint);
        }

        // 左图从裁剪的位置画到完整宽度
        splitX = (int) (leftBitmap.getWidth() * revealFraction);
        if (splitX < leftBitmap.getWidth()) {
            Bitmap leftCrop = ImageUtils.cropBitmap(leftBitmap, splitX, 0, leftBitmap.getWidth() - splitX, leftBitmap.getHeight(), false);
            canvas.drawBitmap(leftCrop, splitX, imageOffsetY, paint);
        }

        // 滑块 + 线
        paint.setXfermode(null);
        paint.setColor(ImageUtils.getColorCompat(R.color.themeSub));
        paint.setStrokeWidth(DeviceUtils.dpToPx(2f));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine((int) (rightBitmap.getWidth() * revealFraction), imageOffsetY,
                (int) (rightBitmap.getWidth() * revealFraction),
                imageOffsetY + rightBitmap.getHeight(), paint);

        handlePos[0] = (leftBitmap.getWidth() * revealFraction);
        int hW = DeviceUtils.dpToPx(40f); // handle 宽度
        int hH = DeviceUtils.dpToPx(20f); // handle 高度
        handlePos[1] = (leftBitmap.getHeight() - (hH / 2.0f) - DeviceUtils.dpToPx(5f)) + imageOffsetY;

        handleRect.left = (float) (handlePos[0] - hW / 2.0f);
        handleRect.top = (float) (handlePos[1] - hH / 2.0f);
        handleRect.right = handleRect.left + hW;
        handleRect.bottom = handleRect.top + hH;

        int rBg = DeviceUtils.dpToPx(20f);
        paint.setColor(0x88FFFFFF);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(handleRect, rBg, rBg, paint);

        paint.setColor(0x44000000); // 半透明黑
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(handleRect, rBg, rBg, paint);

        // 画箭头
        arrowPath.reset();
        float arrowLen = Math.min(handleRect.width() / 8, handleRect.height() / 4);
        float arrowX = handleRect.centerX() - handleRect.width() / 3.5f;
        float arrowY = handleRect.centerY();
        arrowPath.moveTo(arrowX + arrowLen, arrowY - arrowLen);
        arrowPath.lineTo(arrowX, arrowY);
        arrowPath.lineTo(arrowX + arrowLen, arrowY + arrowLen);
        arrowX = handleRect.centerX() + handleRect.width() / 3.5f;
        arrowY = handleRect.centerY();
        arrowPath.moveTo(arrowX - arrowLen, arrowY - arrowLen);
        arrowPath.lineTo(arrowX, arrowY);
        arrowPath.lineTo(arrowX - arrowLen, arrowY + arrowLen);

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DeviceUtils.dpToPx(1f));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(arrowPath, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);

        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();

                dragging = false;
                // 判定是否点击分割线或手柄
                if (leftBitmap != null && rightBitmap != null) {
                    // A drag starts within touchSlop of the divider inside the image's vertical
                    // span, or anywhere inside the last drawn handle.
                    if ((Math.abs(x - rightBitmap.getWidth() * revealFraction) <= touchSlop && y >= imageOffsetY && y <= imageOffsetY + rightBitmap.getHeight()) ||
                            (handleRect != null && !handleRect.isEmpty() &&
                                    x >= handleRect.left && x <= handleRect.right &&
                                    y >= handleRect.top && y <= handleRect.bottom)) {
                        dragging = true;
                    }
                }

                if (dragging) {
                    lastTouchX = x;
                }
            }
            return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                if (dragging) {
                    float dx = x - lastTouchX;
                    lastTouchX = x;
                    // Moves the handle by the finger delta and derives the fraction from it; e.g.
                    // on a 1000-px bitmap, a handle at 500 moved by +50 gives 0.55. Values outside
                    // 0..maxFraction are clamped and handlePos is reset to match.
                    handlePos[0] += dx;
                    revealFraction = (float) ((handlePos[0]) / leftBitmap.getWidth());

                    if (revealFraction > maxFraction) {
                        revealFraction = maxFraction;
                        handlePos[0] = (revealFraction * leftBitmap.getWidth());
                    }
                    if (revealFraction < 0) {
                        revealFraction = 0;
                        handlePos[0] = (revealFraction * leftBitmap.getWidth());
                    }
                    invalidate();
                    return true;
                }

                // The first two-finger move clears any pan anchor. The next move only records the
                // spacing, the one after only records the midpoint, and later moves zoom.
                if (event.getPointerCount() == 2) {
                    if (!pinching) {
                        pinchCenter = null;
                    }
                    pinching = true;
                    if (lastPinchDistance == 0) lastPinchDistance = pointerSpacing(event);
                    else {
                        float distance = pointerSpacing(event) - lastPinchDistance;
                        lastPinchDistance = pointerSpacing(event);
                        if (pinchCenter == null) {
                            pinchCenter = new PointF();
                            float px = (event.getX(0) + event.getX(1)) / 2f;
                            float py = (event.getY(0) + event.getY(1)) / 2f;
                            pinchCenter.set(px, py);
                        } else {
                            // 这里是多指触控逻辑
                            float px = (event.getX(0) + event.getX(1)) / 2f;
                            float py = (event.getY(0) + event.getY(1)) / 2f;

                            // 计算新的缩放比例
                            float scaleF = pinchCenter.x - translation.x;
                            float scaleF1 = pinchCenter.y - translation.y;
                            float previousScale = zoomScale;
                            float previousTx = translation.x;
                            float previousTy = translation.y;
                            scaleF /= zoomScale;
                            scaleF1 /= zoomScale;
                            // The zoom changes by the change in spacing relative to viewWidth;
                            // spreading the fingers 108 px further apart on a 1080-px view adds
                            // 0.1.
                            zoomScale += distance / this.viewWidth;
                            if (zoomScale > 2) {
                                zoomScale = 2f;
                            } else if (zoomScale < 0.5) {
                                zoomScale = 0.5f;
                            }
                            scaleF *= zoomScale;
                            scaleF1 *= zoomScale;
                            translation.x = px - scaleF;
                            translation.y = py - scaleF1;
                            pinchCenter.set(px, py);
                            // The zoom applies only while the pan stays within one zoomed view
                            // size on each axis; otherwise zoomScale and translation revert.
                            if (Math.abs(translation.x) < viewWidth * zoomScale && Math.abs(translation.y) < viewHeight * zoomScale) {
                                PointF pointF = new PointF(zoomScale, zoomScale);
                                applyZoom(pointF);
                            } else {
                                // 超出范围时恢复原缩放比例
                                zoomScale = previousScale;
                                translation.set(previousTx, previousTy);
                            }
                        }
                    }
                } else if (!pinching) {
                    // The first one-finger move records the anchor; later moves add the finger
                    // delta to the pan and clamp each axis between -(size * zoom - size) and 0.
                    // For example, width 1000 at zoom 1.5 allows x from -500 to 0, and at zoom 1
                    // or below the pan is pinned at 0.
                    if (pinchCenter == null) {
                        pinchCenter = new PointF();
                        pinchCenter.set(event.getX(), event.getY());
                    } else {
                        float dx = event.getX() - pinchCenter.x;
                        float dy = event.getY() - pinchCenter.y;

                        // 偏移量，min(0,max(-(width*scale-width),dx))
                        // 新的偏移量
                        float newTx = translation.x + dx;
                        float newTy = translation.y + dy;
                        int width = viewWidth;
                        float r = this.zoomScale;
                        int height = this.viewHeight;
                        float x_ = -(width * r - width);
                        float max = Math.max(x_, newTx);
                        newTx = Math.min(0, max);

                        float y_ = -(height * r - height);
                        float max1 = Math.max(y_, newTy);
                        newTy = Math.min(0, max1);

                        // 更新偏移
                        translation.x = newTx;
                        translation.y = newTy;

                        pinchCenter.set(event.getX(), event.getY());
                        // Switches onDraw to the zoomed path even when no pinch has happened.
                        matrixDirty = true;
                        requestLayout();
                    }

                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                dragging = false;
                lastPinchDistance = 0;
                pinchCenter = null;
                // Only a zoom below 1 is undone on release; a zoom above 1 and its pan are kept.
                if (zoomScale < 1) {
                    zoomScale = 1f;
                    translation.set(0, 0);
                    PointF pointF = new PointF(zoomScale, zoomScale);
                    applyZoom(pointF);
                }
                break;
        }

        return true;
    }
}
