/*
 * Shows a before/after comparison. rightBitmap (after repair) is drawn left of a vertical divider
 * placed at splitProgress of the width, and leftBitmap (before repair) right of it, with a
 * draggable handle pill below. setBitmaps must run first; it fits both bitmaps and sets viewWidth
 * and viewHeight, which onMeasure reports as the size. Touches drag the divider, pinch-zoom
 * through applyZoom, or pan. These set zoom, offset, matrix and matrixDirty, which onDraw reads to
 * choose its plain or zoomed path.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;
import app.util.ImageUtils;

/**
 * 修复前后对比视图：拖动分割线切换对比区域，支持双指缩放和单指平移
 */
public class TopNewIVPicConstract extends View {
    /**
     * Before image (source), shown right of the divider. setBitmaps recycles the previous pair
     * when it replaces them.
     */
    public Bitmap leftBitmap;
    public Bitmap rightBitmap;
    /**
     * Size passed to setBitmaps; it is used as the measured size and as the base for the pinch and
     * pan bounds. Both fields stay 0 until then.
     */
    public int viewWidth;
    public int viewHeight;

    public final Paint paint;
    // 滑动进度 0~1
    public float splitProgress = 0.5f;
    // 拖拽状态
    public boolean draggingHandle = false;
    // 上次触摸位置
    public float lastTouchX;
    // 分割线的触摸容差
    public final float handleTolerance = DeviceUtils.dpToPx(24f);

    /**
     * Drag limit for splitProgress: 0.93 unless fullFillMode is set, and raised to 1 once the
     * reveal animation ends.
     */
    public float maxProgress = 1.0f;
    public final Path clipPath;
    /**
     * Handle pill center, with [0] as x and [1] as y in pixels. onDraw recomputes both from
     * splitProgress; a drag adds finger movement to [0] and derives splitProgress back from it.
     */
    public final double[] handlePositions;
    /**
     * Pill bounds from the last onDraw, which ACTION_DOWN hit-tests against. The rect is empty,
     * and so never hit, before the first draw.
     */
    public final RectF handleRect;
    public ValueAnimator revealAnimator;
    public boolean fullFillMode = false;

    public final PorterDuffXfermode srcXfermode;

    /**
     * Set by panning and by applyZoom, and cleared only by setBitmaps. While it is true, onDraw
     * takes the zoomed path.
     */
    public boolean matrixDirty;
    public final Matrix matrix;

    /**
     * setBitmaps sets this to true, so onDraw's own cover-fit runs only for bitmaps assigned to
     * the fields directly.
     */
    public boolean bitmapsFitted;

    public TopNewIVPicConstract(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);

        srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        matrixDirty = false;
        bitmapsFitted = false;
        matrix = new Matrix();

        handlePositions = new double[2];
        handleRect = new RectF();
        clipPath = new Path();

        // Only index 0 of the IVPicConstract attributes is read, as fullFillMode.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IVPicConstract, 0, 0);
        fullFillMode = a.getBoolean(0, false);
        a.recycle();
        if (fullFillMode) {
            maxProgress = 1.0f;
        } else {
            maxProgress = 0.93f;
        }
    }

    /**
     * Sweeps splitProgress from 0 to maxProgress over 2000 ms, invalidating on each frame.
     * maxProgress is recomputed first because an earlier run's end left it at 1.
     */
    public final void playRevealAnimation() {
        splitProgress = 0;
        if (fullFillMode) {
            maxProgress = 1.0f;
        } else {
            maxProgress = 0.93f;
        }
        this.revealAnimator = ValueAnimator.ofFloat(0f, maxProgress);

        this.revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                splitProgress = animatedValue;
                invalidate();
            }
        });
        this.revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                maxProgress = 1.0f;
            }
        });
        this.revealAnimator.setDuration(2000);
        this.revealAnimator.start();
    }

    /**
     * Draws nothing until both bitmaps exist. Both paths paint rightBitmap up to the divider and
     * leftBitmap from it onward, then draw the divider, pill, arrows and labels on top.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (leftBitmap == null || rightBitmap == null) {
            return;
        }
        float offsetY;

        if (matrixDirty) {
            if (leftBitmap.getHeight() < getHeight()) {
                offsetY = (getHeight() - leftBitmap.getHeight()) / 2.0f;
            } else {
                offsetY = 0;
            }

            // Maps the divider's screen x to bitmap x as (screenX - offset.x) / zoom, with a
            // minimum of 1 so the crop has width. Example: width 1000, progress 0.5, zoom 2,
            // offset.x -200 gives 250 + 100 = 350.
            int width = (int) ((int) (rightBitmap.getWidth() * splitProgress) / zoom - offset.x / zoom);
            if (width <= 0) {
                width = 1;
            }
            // 绘制底层右图（修复后）
            if (width != 0) {
                Bitmap left = ImageUtils.cropBitmap(rightBitmap, 0, 0, width, rightBitmap.getHeight(), false);
                Bitmap output = Bitmap.createBitmap(left, 0, 0, left.getWidth(), left.getHeight(), matrix, true);

                canvas.drawBitmap(output, offset.x, offset.y + offsetY, paint);
            }

            width = (int) ((int) (rightBitmap.getWidth() * splitProgress) / zoom - offset.x / zoom);
            if (width <= 0) {
                width = 1;
            }
            // 绘制上层左图（源图）
            if (width < leftBitmap.getWidth()) {
                Bitmap right = ImageUtils.cropBitmap(leftBitmap, width, 0, leftBitmap.getWidth() - width, leftBitmap.getHeight(), false);
                Bitmap output = Bitmap.createBitmap(right, 0, 0, right.getWidth(), right.getHeight(), matrix, true);

                // width * zoom + offset.x maps the bitmap x back to the screen, so this half
                // starts at the divider: 350 * 2 - 200 = 500.
                canvas.drawBitmap(output, width * zoom + offset.x, offset.y + offsetY, paint);
            }
        } else {
            // Cover-fit: each bitmap is scaled to fill the laid-out view, then center-cropped to
            // getWidth() by getHeight(). The 0.1f factors only force float division.
            if (!bitmapsFitted) {
                final int width = getWidth();
                final int height = getHeight();
                int bitmapWidth,  bitmapHeight;

                bitmapWidth = leftBitmap.getWidth();
                bitmapHeight = leftBitmap.getHeight();
                // 左侧原图
                boolean isFitWidth = (width * 0.1f / height) > (bitmapWidth * 0.1f / bitmapHeight);
                if (isFitWidth) {
                    leftBitmap = Bitmap.createScaledBitmap(leftBitmap, width, bitmapHeight * width / bitmapWidth, false);
                    // 居中裁剪
                    leftBitmap = ImageUtils.cropBitmap(leftBitmap, 0, leftBitmap.getHeight() / 2 - (height / 2), width, height, false);
                } else {
                    leftBitmap = Bitmap.createScaledBitmap(leftBitmap, bitmapWidth * height / bitmapHeight, height, false);
                    // 居中裁剪
                    leftBitmap = ImageUtils.cropBitmap(leftBitmap, leftBitmap.getWidth() / 2 - (width / 2), 0, width, height, false);
                }

                bitmapWidth = rightBitmap.getWidth();
                bitmapHeight = rightBitmap.getHeight();
                // 右侧结果图
                isFitWidth = (width * 0.1f / height) > (bitmapWidth * 0.1f / bitmapHeight);
                if (isFitWidth) {
                    rightBitmap = Bitmap.createScaledBitmap(rightBitmap, width, bitmapHeight * width / bitmapWidth, false);
                    rightBitmap = ImageUtils.cropBitmap(rightBitmap, 0, rightBitmap.getHeight() / 2 - (height / 2), width, height, false);
                } else {
                    rightBitmap = Bitmap.createScaledBitmap(rightBitmap, bitmapWidth * height / bitmapHeight, height, false);
                    rightBitmap = ImageUtils.cropBitmap(rightBitmap, rightBitmap.getWidth() / 2 - (width / 2), 0, width, height, false);
                }

                bitmapsFitted = true;
            }

            // 以 SRC 模式直接覆盖绘制
            paint.setColor(Color.BLACK);
            paint.setXfermode(srcXfermode);

            // Centers bitmaps shorter than the view: an 810 px bitmap in a 1440 px view starts at
            // y 315.
            if (leftBitmap.getHeight() < getHeight()) {
                offsetY = (getHeight() - leftBitmap.getHeight()) / 2.0f;
            } else {
                offsetY = 0;
            }

            // Unzoomed, screen x and bitmap x coincide, so 1000 px at 0.5 gives 500. At 0, the
            // after image is skipped.
            int width = (int) (rightBitmap.getWidth() * splitProgress);
            // 绘制底层右图（修复后）
            if (width != 0) {
                Bitmap right = ImageUtils.cropBitmap(rightBitmap, 0, 0, width, rightBitmap.getHeight(), false);
                canvas.drawBitmap(right, 0, offsetY, paint);
            }

            width = (int) (rightBitmap.getWidth() * splitProgress);
            // 绘制上层左图（源图）
            if (width < leftBitmap.getWidth()) {
                Bitmap left = ImageUtils.cropBitmap(leftBitmap, width, 0, leftBitmap.getWidth() - width, leftBitmap.getHeight(), false);
                canvas.drawBitmap(left, width, offsetY, paint);
            }
        }

        // 绘制分割线
        paint.setXfermode(null);
        paint.setColor(ImageUtils.getColor(R.color.themeSub));
        paint.setStrokeWidth(DeviceUtils.dpToPx(2f));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine((int) (rightBitmap.getWidth() * splitProgress), offsetY, (int) (rightBitmap.getWidth() * splitProgress), offsetY + rightBitmap.getHeight(), paint);

        // 底部控制区域：左右指示边框
        handlePositions[0] = leftBitmap.getWidth() * splitProgress;
        // The pill is 120 by 20 dp, centered on handlePositions[0], with its bottom edge 70 dp
        // above the bitmap's bottom.
        int width = DeviceUtils.dpToPx(120f);
        int height = DeviceUtils.dpToPx(20f);
        // 将提示文本放在画面底部
        handlePositions[1] = leftBitmap.getHeight() - height / 2f - DeviceUtils.dpToPx(70f) + offsetY;
        handleRect.left = (float) (handlePositions[0] - width / 2f);
        handleRect.top = (float) (handlePositions[1] - height / 2f);
        handleRect.right = handleRect.left + width;
        handleRect.bottom = handleRect.top + height;

        // 绘制半透明圆角矩形
        int radius = DeviceUtils.dpToPx(20f);
        paint.setColor(0x88ffffff);
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(handleRect, radius, radius, paint);
        paint.setColor(0x44000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(handleRect, radius, radius, paint);

        // 绘制两个左右箭头
        clipPath.reset();
        // 箭头大小
        float arrowWidth = Math.min(handleRect.width() / 8f, handleRect.height() / 4f);
        // The arrow half-size is min(width/8, height/4), which is 5 dp for this pill. Tips sit
        // width/2.3 (about 52 dp) from the center, so both chevrons point outward near the pill
        // ends.
        float left = handleRect.centerX() - handleRect.width() / 2.3f;
        float right = handleRect.centerX() - handleRect.width() / 2.3f + arrowWidth;
        offsetY = handleRect.centerY();
        // 向左的箭头
        clipPath.moveTo(right, offsetY - arrowWidth);
        clipPath.lineTo(left, offsetY);
        clipPath.lineTo(right, offsetY + arrowWidth);
        // 向右的箭头
        float rightTip = handleRect.centerX() + handleRect.width() / 2.3f;
        float rightBase = handleRect.centerX() + handleRect.width() / 2.3f - arrowWidth;
        offsetY = handleRect.centerY();
        clipPath.moveTo(rightBase, offsetY - arrowWidth);
        clipPath.lineTo(rightTip, offsetY);
        clipPath.lineTo(rightBase, offsetY + arrowWidth);

        paint.setColor(0xffffffff);
        paint.setStrokeWidth(DeviceUtils.dpToPx(1f));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(clipPath, paint);

        // 绘制文本
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DeviceUtils.dpToPx(12f));
        // 采用 baseline 居中方式绘制
        Rect bounds = new Rect((int) right, (int) (handleRect.centerY() + DeviceUtils.dpToPx(6f)), (int) handleRect.centerX(), (int) (handleRect.centerY() - DeviceUtils.dpToPx(6f)));
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // The rect's top and bottom are centerY plus and minus 6 dp, so the baseline works out to
        // centerY - (fm.top + fm.bottom) / 2, centering the text vertically on the pill.
        int baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        // "After repair" is centered between the left arrow and the pill center, over the after
        // image. "Before repair" is centered between the center and the right arrow.
        canvas.drawText("修复后", bounds.centerX(), baseline, paint);
        canvas.drawText("修复前", new Rect((int) rightBase, (int) (handleRect.centerY() + DeviceUtils.dpToPx(6f)), (int) handleRect.centerX(), (int) (handleRect.centerY() - DeviceUtils.dpToPx(6f))).centerX(), baseline, paint);
    }

    /**
     * Reports viewWidth by viewHeight whatever the specs, so the view is 0 by 0 before setBitmaps.
     * The invalidate makes each requestLayout from touch handling redraw.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
        invalidate();
    }

    public boolean multiTouch = false;

    /**
     * Pinching keeps zoom within [0.5, 2]. On release, values below 1 snap back to 1, while values
     * from 1 to 2 carry into later gestures.
     */
    public float zoom = 1;
    /**
     * Screen position of the zoomed bitmap's origin. Panning keeps x between -(viewWidth * zoom -
     * viewWidth) and 0, and y likewise.
     */
    public PointF offset = new PointF();
    /**
     * Last finger midpoint while pinching, or last finger position while panning. It is null at
     * each gesture start, so the first move only records it.
     */
    public PointF pivot;

    public float lastSpan = 0;

    /**
     * Distance between pointers 0 and 1. Two pointers must be down, which the only caller checks.
     */
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Always returns true, so the view keeps receiving the rest of each gesture. getAction() is
     * unmasked, so secondary-pointer down and up events match no case.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                boolean inside = false;
                if (leftBitmap != null && rightBitmap != null) {
                    // 1. 首先判断是否在分割线附近
                    float splitLineX = rightBitmap.getWidth() * splitProgress;
                    float top = leftBitmap.getHeight() < getHeight() ? (getHeight() - leftBitmap.getHeight()) / 2.0f : 0;
                    // Grabs the divider within 24dp on either side, over the bitmap height as
                    // onDraw shifts it, or anywhere inside the handle pill.
                    if (Math.abs(x - splitLineX) <= handleTolerance && y >= top && y <= top + rightBitmap.getHeight()) {
                        inside = true;
                    } else {
                        // 2. 判断是否在滑杆区域
                        RectF hitBox = handleRect;
                        if (hitBox != null && !hitBox.isEmpty()) {
                            if (x >= hitBox.left && x <= hitBox.right &&
                                    y >= hitBox.top && y <= hitBox.bottom) {
                                inside = true;
                            }
                        }
                    }
                }
                draggingHandle = inside;
                if (draggingHandle) {
                    lastTouchX = x;
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                if (draggingHandle) {
                    float dx = x - lastTouchX;
                    lastTouchX = x;

                    // Example: leftBitmap width 1000, handle at 500, dx 60 gives 0.56. With a 0.93
                    // limit, a handle pushed to 950 is set back to 930.
                    handlePositions[0] += dx;
                    splitProgress = (float) (handlePositions[0] / leftBitmap.getWidth());
                    if (splitProgress > maxProgress) {
                        splitProgress = maxProgress;
                        handlePositions[0] = maxProgress * leftBitmap.getWidth();
                    }
                    if (splitProgress < 0) {
                        splitProgress = 0;
                        handlePositions[0] = 0 * leftBitmap.getWidth();
                    }
                    invalidate();
                } else {
                    if (event.getPointerCount() == 2) {
                        if (!multiTouch) {
                            pivot = null;
                        }
                        multiTouch = true;

                        if (lastSpan == 0) {
                            lastSpan = spacing(event);
                            return true;
                        }

                        float delta = spacing(event) - lastSpan;

                        lastSpan = spacing(event);
                        if (pivot == null) {
                            // 初始化中心点
                            pivot = new PointF();
                            float px = (event.getX(0) + event.getX(1)) / 2;
                            float py = (event.getY(0) + event.getY(1)) / 2;
                            pivot.set(px, py);
                            return true;
                        }

                        float px = (event.getX(0) + event.getX(1)) / 2;
                        float py = (event.getY(0) + event.getY(1)) / 2;
                        // The previous midpoint in bitmap coordinates, (pivot - offset) / zoom, is
                        // kept under the fingers after zooming.
                        float px1 = pivot.x - offset.x;
                        float py1 = pivot.y - offset.y;
                        float px2 = px1 / zoom;
                        float py2 = py1 / zoom;
                        float previousZoom = zoom;

                        // Fingers spreading 100 px on a 1000 px wide view add 0.1.
                        zoom += delta / viewWidth;
                        if (zoom > 2) {
                            zoom = 2;
                        } else if (zoom < 0.5) {
                            zoom = 0.5f;
                        }

                        // Example: offset 0, zoom 1, midpoint 500 gives bitmap point 500; zoom 1.1
                        // then gives offset 500 - 550 = -50.
                        float nx = px - px2 * zoom;
                        float ny = py - py2 * zoom;

                        pivot.set(px, py);

                        float boundaryW = viewWidth * zoom;
                        float boundaryH = viewHeight * zoom;

                        // If an offset exceeds the zoomed size, only zoom reverts. pivot and
                        // lastSpan have already moved to the new fingers.
                        if (Math.abs(nx) < boundaryW && Math.abs(ny) < boundaryH) {
                            offset.x = nx;
                            offset.y = ny;
                            applyZoom(new PointF(zoom, zoom));
                            return true;
                        }
                        // 偏移超出范围时还原缩放值
                        zoom = previousZoom;
                        return true;

                    } else if (!multiTouch) {
                        if (pivot == null) {
                            pivot = new PointF();
                            pivot.set(event.getX(), event.getY());
                            return true;
                        }
                        float dx = event.getX() - pivot.x;
                        float dy = event.getY() - pivot.y;

                        float left = offset.x + dx;
                        float top = offset.y + dy;

                        float width = viewWidth * zoom;
                        float height = viewHeight * zoom;
                        // Stops gaps at the left and top edges. Below zoom 1 the lower bound turns
                        // positive (zoom 0.5 on 1000 px gives 500), which pins the offset at 0.
                        left = Math.min(0, Math.max(-(width - viewWidth), left));
                        top = Math.min(0, Math.max(-(height - viewHeight), top));

                        offset.x = left;
                        offset.y = top;
                        pivot.set(event.getX(), event.getY());
                        // Panning changes only offset and leaves matrix as it is; requestLayout
                        // leads through onMeasure to a redraw.
                        matrixDirty = true;
                        requestLayout();
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                multiTouch = false;
                draggingHandle = false;
                lastSpan = 0;
                pivot = null;
                // 如果缩放值小于1，恢复默认值
                if (zoom < 1) {
                    zoom = 1;
                    offset.set(0, 0);
                    applyZoom(new PointF(zoom, zoom));
                }
                return true;
        }
        return true;
    }

    /**
     * Scales about pivot by translating it to the origin, scaling, and translating back, or scales
     * about the origin when pivot is null.
     */
    public final void applyZoom(PointF target) {
        // 缩放完成，要应用回去
        matrixDirty = true;
        if (pivot != null) {
            float px = pivot.x;
            float py = pivot.y;
            matrix.reset();
            // 移动缩放中心点到原点
            matrix.postTranslate(-px, -py);
            // 缩放
            matrix.postScale(target.x, target.y);
            // 缩放完成后，再移动回去
            matrix.postTranslate(px, py);
        } else {
            matrix.setScale(target.x, target.y);
        }
        requestLayout();
    }

    /**
     * Recycles the bitmaps currently held, so callers must not pass those same objects or keep
     * using them. Each new bitmap is fitted inside width by height, keeping its aspect ratio.
     */
    public final void setBitmaps(Bitmap leftBitmap, Bitmap rightBitmap, int width, int height) {
        if (this.leftBitmap != null && !this.leftBitmap.isRecycled()) {
            this.leftBitmap.recycle();
        }
        if (this.rightBitmap != null && !this.rightBitmap.isRecycled()) {
            this.rightBitmap.recycle();
        }

        // 根据视图尺寸进行裁剪
        float leftRatio = (float) leftBitmap.getWidth() / leftBitmap.getHeight();
        float rightRatio = (float) rightBitmap.getWidth() / rightBitmap.getHeight();
        float viewRatio = (float) width / height;
        // A bitmap wider than the view matches its width, so 4000x3000 into 1080x1440 becomes
        // 1080x810. Otherwise its height is matched.
        if (leftRatio > viewRatio) {
            int w = width;
            int h = (int) (width / leftRatio);
            leftBitmap = Bitmap.createScaledBitmap(leftBitmap, w, h, true);
        } else {
            int w = (int) (height * leftRatio);
            int h = height;
            leftBitmap = Bitmap.createScaledBitmap(leftBitmap, w, h, true);
        }
        if (rightRatio > viewRatio) {
            int w = width;
            int h = (int) (width / rightRatio);
            rightBitmap = Bitmap.createScaledBitmap(rightBitmap, w, h, true);
        } else {
            int w = (int) (height * rightRatio);
            int h = height;
            rightBitmap = Bitmap.createScaledBitmap(rightBitmap, w, h, true);
        }

        int x, y;
        // The fit keeps both sides within the view, so x and y come out 0 and the crop keeps the
        // whole scaled bitmap.
        x = Math.max(0, (leftBitmap.getWidth() - width) / 2);
        y = Math.max(0, (leftBitmap.getHeight() - height) / 2);
        if (leftRatio > 1) {
            y = Math.max(0, (leftBitmap.getHeight() - height) / 2);
        }
        this.leftBitmap = Bitmap.createBitmap(leftBitmap, x, y, Math.min(width, leftBitmap.getWidth() - x), Math.min(height, leftBitmap.getHeight() - y));

        x = Math.max(0, (rightBitmap.getWidth() - width) / 2);
        y = Math.max(0, (rightBitmap.getHeight() - height) / 2);
        if (rightRatio > 1) {
            y = Math.max(0, (rightBitmap.getHeight() - height) / 2);
        }
        this.rightBitmap = Bitmap.createBitmap(rightBitmap, x, y, Math.min(width, rightBitmap.getWidth() - x), Math.min(height, rightBitmap.getHeight() - y));

        this.viewWidth = width;
        this.viewHeight = height;

        // 使用新的图片，需要恢复default数值
        zoom = 1;
        offset = new PointF();
        matrixDirty = false;
        bitmapsFitted = true;

        // 触发重新布局
        requestLayout();
    }
}
