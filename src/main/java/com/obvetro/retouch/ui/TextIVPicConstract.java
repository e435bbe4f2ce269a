/*
 * A before/after comparison: secondBitmap is shown to the left of a vertical divider and
 * firstBitmap to its right, and progress is the divider's position as a fraction of the width. On
 * the first draw with both bitmaps set, each one is scaled to cover the view and centre-cropped to
 * its size; the scaled flag stops this from repeating. onDraw also draws the divider, a rounded
 * handle near the bottom with arrows and two labels, and stores the handle's centre in positions.
 * onTouchEvent starts a drag only when a press lands near that centre, then moves progress by the
 * finger's horizontal movement, clamped to 0..maxProgress.
 */
package com.obvetro.retouch.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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
import app.util.ImageUtils2;

// 左右拖动分割线，对比两张图片
public class TextIVPicConstract extends View {

    public final Paint paint;
    public Bitmap firstBitmap;
    public Bitmap secondBitmap;
    /**
     * This is read from attribute index 0 and chooses maxProgress: 1 lets the divider reach the
     * right edge, and 0.93 stops it short.
     */
    public boolean fullRange = false;
    public float progress = .5f;
    public final RectF bounds;
    public boolean dragging;
    public float lastX;
    /**
     * Index 0 holds the handle's x and index 1 its y. onDraw writes both, the touch code reads
     * them, and a drag also moves index 0.
     */
    public final double[] positions;
    /**
     * A press must land within 24dp of the handle's centre to start a drag.
     */
    public final float touchRadius;
    public float maxProgress;
    public final Path arrowPath;
    public boolean scaled;
    public int leftColor;
    public int rightColor;
    /**
     * SRC makes bitmap pixels, alpha included, replace whatever is already on the canvas.
     */
    public final PorterDuffXfermode xfermode;
    public String leftText = "";
    public String rightText = "";
    public final int textSizeDp = 12;

    public int viewWidth;
    public int viewHeight;
    public ValueAnimator animator;

    public TextIVPicConstract(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        touchRadius = DeviceUtils.dpToPx(24);
        leftColor = Color.WHITE;
        rightColor = Color.WHITE;

        paint = new Paint();
        paint.setAntiAlias(true);
        positions = new double[2];
        bounds = new RectF();
        arrowPath = new Path();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IVPicConstract, 0, 0);
        fullRange = a.getBoolean(0, false);
        a.recycle();
        if (fullRange) {
            maxProgress = 1f;
        } else {
            maxProgress = .93f;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing, not even the divider, is drawn until both bitmaps are set.
        if (firstBitmap == null || secondBitmap == null) {
            return;
        }
        if (!scaled) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int firstBitmapWidth = firstBitmap.getWidth();
            int firstBitmapHeight = firstBitmap.getHeight();
            // The same 0.1 factor scales both ratios, so the comparison is a plain aspect-ratio
            // test. A 1080x1920 view (0.56) against a 3000x2000 image (1.5) takes the else branch:
            // the image is scaled to 2880x1920 and cropped at x = 1440 - 540 = 900, 1080 wide.
            float viewRatio = viewWidth * 0.1f / viewHeight;
            float firstBitmapRatio = firstBitmapWidth * 0.1f / firstBitmapHeight;
            if (viewRatio > firstBitmapRatio) {
                firstBitmap = Bitmap.createScaledBitmap(firstBitmap, viewWidth, firstBitmapHeight * viewWidth / firstBitmapWidth, false);
                firstBitmap = ImageUtils2.cropBitmap(firstBitmap, 0, firstBitmap.getHeight() / 2 - viewHeight / 2, viewWidth, viewHeight, false);
            } else {
                firstBitmap = Bitmap.createScaledBitmap(firstBitmap, firstBitmapWidth * viewHeight / firstBitmapHeight, viewHeight, false);
                firstBitmap = ImageUtils2.cropBitmap(firstBitmap, firstBitmap.getWidth() / 2 - viewWidth / 2, 0, viewWidth, viewHeight, false);
            }

            int secondBitmapWidth = secondBitmap.getWidth();
            int secondBitmapHeight = secondBitmap.getHeight();
            float secondRatio = secondBitmapWidth * 0.1f / secondBitmapHeight;
            if (viewRatio > secondRatio) {
                secondBitmap = Bitmap.createScaledBitmap(secondBitmap, viewWidth, secondBitmapHeight * viewWidth / secondBitmapWidth, false);
                secondBitmap = ImageUtils2.cropBitmap(secondBitmap, 0, secondBitmap.getHeight() / 2 - viewHeight / 2, viewWidth, viewHeight, false);
            } else {
                secondBitmap = Bitmap.createScaledBitmap(secondBitmap, secondBitmapWidth * viewHeight / secondBitmapHeight, viewHeight, false);
                secondBitmap = ImageUtils2.cropBitmap(secondBitmap, secondBitmap.getWidth() / 2 - viewWidth / 2, 0, viewWidth, viewHeight, false);
            }
            // Once set, this stays true, so bitmaps assigned later are not rescaled unless the
            // flag is cleared too.
            scaled = true;
        }

        //画图片
        paint.setColor(Color.BLACK);
        paint.setXfermode(xfermode);
        // The left part comes from secondBitmap's columns 0..secondWidth; in a 1080-wide view at
        // progress 0.5 that is 540 px. At progress 0 the crop is skipped rather than requested
        // with zero width.
        int secondWidth = (int) (secondBitmap.getWidth() * progress);
        if (secondWidth != 0) {
            Bitmap beforeCrop = ImageUtils2.cropBitmap(secondBitmap, 0, 0, secondWidth, secondBitmap.getHeight(), false);
            canvas.drawBitmap(beforeCrop, 0, 0, paint);
        }
        // The right part comes from firstBitmap starting at the same x and is drawn there; at
        // progress 1 nothing of it remains. Both crops are made again on every frame.
        int firstCropLeft = (int) (firstBitmap.getWidth() * progress);
        if (firstCropLeft < firstBitmap.getWidth()) {
            Bitmap afterCrop = ImageUtils2.cropBitmap(firstBitmap, firstCropLeft, 0, firstBitmap.getWidth() - firstCropLeft, firstBitmap.getHeight(), false);
            canvas.drawBitmap(afterCrop, firstCropLeft, 0, paint);
        }
        // Clearing the mode lets the line, handle, arrows and text blend normally.
        paint.setXfermode(null);

        //画线
        paint.setColor(ImageUtils.getColorCompat(R.color.themeSub));
        paint.setStrokeWidth(DeviceUtils.dpToPx(2));
        paint.setStyle(Paint.Style.STROKE);

        // After scaling, both bitmaps are the view's width, so this x matches positions[0].
        canvas.drawLine((int) (secondBitmap.getWidth() * progress), 0, (int) (secondBitmap.getWidth() * progress), secondBitmap.getHeight(), paint);

        positions[0] = firstBitmap.getWidth() * progress;
        // The handle is 50dp plus 12dp per character of both labels, and 20dp tall. For example,
        // labels of 6 and 5 characters give 50 + 132 = 182dp.
        int rectWidth = 40 + 10 + (leftText.length() + rightText.length()) * textSizeDp;
        int rectHeight = 20;
        rectWidth = DeviceUtils.dpToPx(rectWidth);
        rectHeight = DeviceUtils.dpToPx(rectHeight);
        // The handle's centre sits half its height plus 5dp above the image bottom, so its lower
        // edge is 5dp above the bottom.
        positions[1] = firstBitmap.getHeight() - rectHeight / 2f - DeviceUtils.dpToPx(5);
        bounds.left = (float) (positions[0] - rectWidth / 2f);
        bounds.top = (float) (positions[1] - rectHeight / 2f);
        bounds.right = bounds.left + rectWidth;
        bounds.bottom = bounds.top + rectHeight;

        int roundRadius = DeviceUtils.dpToPx(20);
        paint.setColor(0x88FFFFFF);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        // The same rounded rectangle is stroked with a translucent white outline and then filled
        // with translucent black.
        canvas.drawRoundRect(bounds, roundRadius, roundRadius, paint);
        paint.setColor(0x44000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(bounds, roundRadius, roundRadius, paint);

        Path path = arrowPath;
        path.reset();
        // For a 20dp-tall handle, the arrow's half-height is at most 5dp, and it is smaller still
        // on a narrow handle.
        float arrowRadius = Math.min(bounds.width() / 8f, bounds.height() / 4f);
        // The left arrow's tip is width/2.3 from the centre, slightly inside the left edge at
        // width/2, and it opens toward the centre.
        float leftMaxX = bounds.centerX() - bounds.width() / 2.3f;
        float centerY = bounds.centerY();
        float smallMargin = arrowRadius;
        path.moveTo(leftMaxX + smallMargin, centerY - arrowRadius);
        path.lineTo(leftMaxX, centerY);
        path.lineTo(leftMaxX + smallMargin, centerY + arrowRadius);

        paint.setColor(leftColor);
        paint.setStrokeWidth(DeviceUtils.dpToPx(1));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);

        path.reset();
        float rightMinX = bounds.centerX() + bounds.width() / 2.3f;
        path.moveTo(rightMinX - smallMargin, centerY - arrowRadius);
        path.lineTo(rightMinX, centerY);
        path.lineTo(rightMinX - smallMargin, centerY + arrowRadius);
        paint.setColor(rightColor);
        paint.setStrokeWidth(DeviceUtils.dpToPx(1));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DeviceUtils.dpToPx(textSizeDp));

        // The left label is centred between the left arrow's base and the handle's centre. The
        // baseline uses (top + bottom - fm.top - fm.bottom) / 2 to centre the glyphs vertically on
        // the handle.
        Rect textBounds = new Rect((int) (leftMaxX + smallMargin), (int) (bounds.centerY() + DeviceUtils.dpToPx(6)), (int) (bounds.centerX()), (int) (bounds.centerY() - DeviceUtils.dpToPx(6)));
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int baseline = (textBounds.bottom + textBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        paint.setColor(leftColor);
        canvas.drawText(leftText, textBounds.centerX(), baseline, paint);

        // The right label is centred between the handle's centre and the right arrow's base; it
        // reuses the same baseline because it spans the same vertical range.
        textBounds = new Rect((int) (rightMinX - smallMargin), (int) (bounds.centerY() + DeviceUtils.dpToPx(6)), (int) (bounds.centerX()), (int) (bounds.centerY() - DeviceUtils.dpToPx(6)));
        paint.setColor(rightColor);
        canvas.drawText(rightText, textBounds.centerX(), baseline, paint);

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is taken from viewWidth and viewHeight, not from the size
        // super.onMeasure worked out.
        setMeasuredDimension(viewWidth, viewHeight);
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                //按下点在分割手柄的触摸半径内才开始拖动
                dragging = Math.sqrt((positions[0] - x) * (positions[0] - x) + (positions[1] - y) * (positions[1] - y)) <= touchRadius;
                if (dragging) {
                    lastX = x;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                if (dragging) {
                    float rawDeltaX = x - lastX;
                    // The handle moves by this event's delta, and progress is derived from its new
                    // x. With a width of 1000 and a maxProgress of 0.93, moving to 960 gives 0.96,
                    // which is clamped back to 0.93 with x reset to 930.
                    positions[0] += rawDeltaX;
                    progress = (float) (positions[0] / firstBitmap.getWidth());
                    if (progress > maxProgress) {
                        progress = maxProgress;
                        positions[0] = progress * firstBitmap.getWidth();
                    }
                    if (progress < 0) {
                        progress = 0;
                        positions[0] = progress * firstBitmap.getWidth();
                    }

                    invalidate();
                    // Moving lastX forward keeps each delta measured from the previous event, not
                    // from the original press.
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }

        // True only while dragging, so a press outside the handle returns false and the view
        // receives no further events from that gesture.
        return dragging;
    }
}
