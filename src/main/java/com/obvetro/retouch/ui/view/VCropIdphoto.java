/*
 * A view that shows a bitmap, scaled down and centred, under a crop rectangle. It darkens
 * everything outside the rectangle and draws its border and four corner handles. cropRect holds
 * [left, top, width, height] relative to the bitmap's top-left corner and is set from outside. On
 * the first draw, the bitmap is replaced by a smaller copy and cropRect is multiplied by
 * bitmapScale and displayScale into on-screen pixels; getCutArea divides those factors back out.
 * Touch handling grabs the nearest corner (resizing at aspectRatio) or the whole box (moving it)
 * and clamps the result to the view's bounds. A listener that must be a CropAreaListener has its
 * view hidden on press and shown or hidden on release, depending on whether the gesture was a tap
 * or a drag.
 */
package com.obvetro.retouch.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.CropAreaListener;
import com.obvetro.retouch.client.RetouchApp;

import org.opencv.core.Point;

import app.util.DeviceUtils;
import app.util.ImageUtils;

public class VCropIdphoto extends View {

    /**
     * 0 means no drag, 1 to 4 mean the top-left, top-right, bottom-left and bottom-right corner,
     * and 5 means moving the whole rectangle.
     */
    public int dragMode;
    public float touchStartX, touchStartY;
    /**
     * A press within this many pixels of a corner grabs that corner.
     */
    public final float touchRadius = DeviceUtils.dpToPx(24.0F);
    /**
     * The previous pointer position, so each MOVE applies only the change since the last event.
     */
    public final Point lastPoint = new Point();
    public final int handleRadius = DeviceUtils.dpToPx(8.0F);
    /**
     * A value of 0 or less means the scaled bitmap and the converted cropRect have not been
     * prepared yet; onDraw does this once.
     */
    public double bitmapScale = -1;

    public CropVisibilityListener listener;

    /**
     * Not assigned in this class. It is an extra factor applied together with bitmapScale in both
     * conversions of cropRect.
     */
    public double displayScale;
    public final RectF tempRect = new RectF();
    public float[] cropRect;
    /**
     * Width divided by height. For example, 0.75 turns a width of 300 into a height of 400 during
     * corner drags.
     */
    public float aspectRatio;
    /**
     * One Paint is reused for the shade, the lines and the handles; each drawing step resets its
     * style and colour first.
     */
    public final Paint paint;
    public final int touchSlop;
    public Bitmap bitmap;

    public VCropIdphoto(Context context, AttributeSet attrs) {
        super(context, attrs);

        Paint pTemp = new Paint();
        pTemp.setAntiAlias(true);
        pTemp.setColor(Color.WHITE);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(RetouchApp.instance.getResources().getColor(R.color.themeSub));
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Divides each of the four entries by bitmapScale and displayScale in place, and returns the
     * same array. For example, with bitmapScale 0.5 and displayScale 1, an on-screen 200 becomes
     * 400. It returns null unless the array has exactly four entries.
     */
    public float[] getCutArea() {
        float[] r = this.cropRect;
        if (cropRect != null && cropRect.length == 4) {
            for (int i = 0; i < r.length; i++) {
                r[i] = (float) (r[i] / bitmapScale / displayScale);
            }
            return r;
        }
        return null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.cropRect != null && this.bitmap != null) {

            if (this.bitmapScale <= 0) {
                Bitmap realBitmap;
                int bitmapWidth = this.bitmap.getWidth();
                int bitmapHeight = this.bitmap.getHeight();

                // This is the factor by which the bitmap width would have to grow to contain a
                // crop box that overhangs either side, counted on both sides. For example, with
                // width 1000, crop left -100 and crop width 800, the overhang is 100, giving (1000
                // + 200) / 1000 = 1.2.
                float scaleRate =
                        (bitmapWidth + Math.max(0F, Math.max(-cropRect[0], cropRect[0] + cropRect[2] - bitmapWidth)) * 2)
                                / bitmapWidth;

                float scaleRate2 =
                        (bitmapHeight + Math.max(0F, Math.max(-cropRect[1], cropRect[1] + cropRect[3] - bitmapHeight)) * 2)
                                / bitmapHeight;

                // The target box is half the view in each direction, reduced by the overhang
                // factors.
                float realWidth = (this.getWidth() / 2F) / scaleRate;
                float realHeight = (this.getHeight() / 2F) / scaleRate2;

                Bitmap plusBitmap = this.bitmap;
                if (plusBitmap != null) {
                    int width = plusBitmap.getWidth();
                    int height = plusBitmap.getHeight();

                    // The larger of the two shrink ratios is chosen so the bitmap fits the target
                    // box. For example, with a 540x960 box and a 1000x1000 bitmap, 0.5625 < 1, so
                    // rate is 1000 / 540 ≈ 1.85 and the copy is about 540x540.
                    float rate = realWidth * 1.0F / realHeight < width * 1.0F / height ?
                            width * 1.0F / realWidth :
                            height * 1.0F / realHeight;

                    if (rate != 1F) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(1F / rate, 1F / rate);      // 缩放图片
                        Bitmap resizeBmp = Bitmap.createBitmap(plusBitmap, 0, 0, plusBitmap.getWidth(), plusBitmap.getHeight(), matrix, true);
                        realBitmap = resizeBmp;
                    } else {
                        realBitmap = plusBitmap;
                    }
                } else {
                    realBitmap = null;
                }

                this.bitmap = realBitmap;     // bitmap 成了真实的小图
                // This is the new width over the original width, about 0.54 in the example. Both
                // cropRect and getCutArea rely on this value.
                this.bitmapScale = realBitmap.getWidth() * 1.0F / bitmapWidth;

                for (int i = 0; i < this.cropRect.length; i++) {
                    // From here on, cropRect is in on-screen pixels relative to the scaled bitmap.
                    this.cropRect[i] = (float) (this.cropRect[i] * this.bitmapScale * this.displayScale);
                }
            }

            // 计算 bitmap 居中显示时左右、上下留出的边距
            int widthDiff = (int) ((this.getWidth() - this.bitmap.getWidth()) / 2F);
            int heightDiff = (int) ((this.getHeight() - this.bitmap.getHeight()) / 2F);
            // 画底图
            canvas.drawBitmap(this.bitmap, widthDiff, heightDiff, null);

            // 根据底图调整边界
            float left = cropRect[0] + widthDiff;
            float right = cropRect[0] + widthDiff + cropRect[2];
            float top = cropRect[1] + heightDiff;
            float bottom = cropRect[1] + heightDiff + cropRect[3];


            // 画周围的阴影颜色区域
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(0xAA000000);
            tempRect.left = 0f;
            tempRect.top = 0f;
            tempRect.right = left;
            tempRect.bottom = top;
            canvas.drawRect(tempRect, this.paint);    // left上

            tempRect.left = 0f;
            tempRect.top = top;
            tempRect.right = left;
            tempRect.bottom = bottom;
            canvas.drawRect(tempRect, this.paint);
            tempRect.left = 0f;
            tempRect.top = bottom;
            tempRect.right = left;
            tempRect.bottom = this.getHeight();
            canvas.drawRect(tempRect, this.paint);
            tempRect.left = left;
            tempRect.top = bottom;
            tempRect.right = right;
            tempRect.bottom = this.getHeight();
            canvas.drawRect(tempRect, this.paint);
            tempRect.left = right;
            tempRect.top = bottom;
            tempRect.right = this.getWidth();
            tempRect.bottom = this.getHeight();
            canvas.drawRect(tempRect, this.paint);
            tempRect.left = right;
            tempRect.top = top;
            tempRect.right = this.getWidth();
            tempRect.bottom = bottom;
            canvas.drawRect(tempRect, this.paint);
            tempRect.left = right;    // right上
            tempRect.top = 0f;
            tempRect.right = this.getWidth();
            tempRect.bottom = top;
            canvas.drawRect(tempRect, this.paint);
            tempRect.left = left;
            tempRect.top = 0f;
            tempRect.right = right;
            tempRect.bottom = top;
            canvas.drawRect(tempRect, this.paint);

            // 画直线和直线端点
            int colorSub = ImageUtils.getColorCompat(R.color.themeSub);
            this.paint.setColor(colorSub);
            this.paint.setStrokeWidth(DeviceUtils.dpToPx(2.0F));
            this.paint.setStyle(Paint.Style.STROKE);

            canvas.drawLine(left, top, left, bottom, this.paint);
            canvas.drawLine(right, top, right, bottom, this.paint);
            canvas.drawLine(left, top, right, top, this.paint);
            canvas.drawLine(left, bottom, right, bottom, this.paint);

            // Each handle is drawn as a filled translucent white circle, then outlined in the
            // theme colour.
            this.paint.setColor(0xDDFFFFFF);
            this.paint.setStyle(Paint.Style.FILL);
            int radius = this.handleRadius;
            canvas.drawCircle(left, top, radius, this.paint);
            canvas.drawCircle(left, bottom, radius, this.paint);
            canvas.drawCircle(right, top, radius, this.paint);
            canvas.drawCircle(right, bottom, radius, this.paint);
            this.paint.setColor(colorSub);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(DeviceUtils.dpToPx(2.0F));

            canvas.drawCircle(left, top, radius, this.paint);
            canvas.drawCircle(left, bottom, radius, this.paint);
            canvas.drawCircle(right, top, radius, this.paint);
            canvas.drawCircle(right, bottom, radius, this.paint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or without a crop rectangle lets the events go to other
        // views.
        if (!this.isEnabled()) {
            return false;
        } else if (this.cropRect == null) {
            return false;
        } else {
            int touchIndex = 0;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                    double shortestDist = Double.POSITIVE_INFINITY;
                    double minDist = 0;

                    if (bitmap != null) {
                        int widthDiff = (int) ((this.getWidth() - this.bitmap.getWidth()) / 2F);
                        int heightDiff = (int) ((this.getHeight() - this.bitmap.getHeight()) / 2F);

                        int dist = 0;

                        double left = this.cropRect[0] + widthDiff;
                        double right = this.cropRect[0] + widthDiff + this.cropRect[2];
                        double top = this.cropRect[1] + heightDiff;
                        double bottom = this.cropRect[1] + heightDiff + this.cropRect[3];

                        // Corner distances are compared with a strict <, so on a tie the earlier
                        // corner in the order top-left, top-right, bottom-left, bottom-right wins.
                        if ((minDist = Math.sqrt(Math.pow(left - touchStartX, 2) + Math.pow(top - touchStartY, 2))) < shortestDist) {
                            dist = 1;
                            shortestDist = minDist;
                        }

                        if ((minDist = Math.sqrt(Math.pow(right - touchStartX, 2) + Math.pow(top - touchStartY, 2))) < shortestDist) {
                            dist = 2;
                            shortestDist = minDist;
                        }
                        if ((minDist = Math.sqrt(Math.pow(left - touchStartX, 2) + Math.pow(bottom - touchStartY, 2))) < shortestDist) {
                            dist = 3;
                            shortestDist = minDist;
                        }
                        if ((minDist = Math.sqrt(Math.pow(right - touchStartX, 2) + Math.pow(bottom - touchStartY, 2))) < shortestDist) {
                            dist = 4;
                            shortestDist = minDist;
                        }

                        if (shortestDist <= (double) this.touchRadius) {
                            touchIndex = dist;
                        } else {
                            // Away from every handle, a press strictly inside the box moves the
                            // whole box (5), and a press elsewhere does nothing (0). Without a
                            // bitmap, the mode stays 0.
                            touchIndex = touchStartX > left
                                    && touchStartX < right
                                    && touchStartY > top
                                    && touchStartY < bottom ? 5 : 0;
                        }
                    }

                    this.dragMode = touchIndex;
                    if (this.dragMode != 0) {
                        this.lastPoint.x = touchStartX;
                        this.lastPoint.y = touchStartY;
                    }

                    if (this.listener != null) {
                        CropVisibilityListener cropVL = this.listener;
                        if (cropVL != null) {
                            View view = ((CropAreaListener) cropVL).view;
                            CropAreaListener listener = (CropAreaListener) cropVL;
                            // Records whether the listener's view was visible at the press, then
                            // hides it for the gesture. ACTION_UP uses that record.
                            listener.moved = view.getVisibility() == View.VISIBLE;
                            view.setVisibility(View.GONE);
                        }
                    }
                    // The press is consumed even in mode 0, so the matching ACTION_UP still
                    // arrives for tap detection.
                    return true;

                case MotionEvent.ACTION_MOVE:
                    float x = event.getX();
                    float y = event.getY();

                    touchIndex = dragMode;
                    if (touchIndex != 0) {
                        double dx = x - lastPoint.x;
                        double dy = y - lastPoint.y;
                        lastPoint.x = x;
                        lastPoint.y = y;
                        // First pass: move only the grabbed edges. Decreasing the width or height
                        // by the same delta keeps the opposite edges fixed. Case 5 shifts the
                        // position only.
                        switch (touchIndex) {
                            case 1:
                                this.cropRect[0] += dx;
                                this.cropRect[1] += dy;
                                this.cropRect[2] -= dx;
                                this.cropRect[3] -= dy;
                                break;
                            case 2:
                                this.cropRect[2] += dx;
                                this.cropRect[1] += dy;
                                this.cropRect[3] -= dy;
                                break;
                            case 3:
                                this.cropRect[0] += dx;
                                this.cropRect[3] += dy;
                                this.cropRect[2] -= dx;
                                break;
                            case 4:
                                this.cropRect[2] += dx;
                                this.cropRect[3] += dy;
                                break;
                            case 5:
                                this.cropRect[0] += dx;
                                this.cropRect[1] += dy;
                            default:
                                break;
                        }

                        touchIndex = this.dragMode;
                        int widthDiff = (int) ((this.getWidth() - this.bitmap.getWidth()) / 2F);
                        int heightDiff = (int) ((this.getHeight() - this.bitmap.getHeight()) / 2F);

                        // 按比例修正裁剪框，并限制在图片显示区域内
                        switch (touchIndex) {
                            case 1: {
                                float width = this.cropRect[2];
                                // Top-left corner: the height follows from the width, and top is
                                // shifted so the bottom edge stays put. If top passes the view's
                                // top, it is clamped, both sizes shrink, and left moves so the
                                // right edge stays. A left overflow is then clamped in the same
                                // way, keeping the bottom fixed.
                                float height = width / this.aspectRatio;
                                float top = this.cropRect[1] - (height - this.cropRect[3]);
                                this.cropRect[1] = top;
                                this.cropRect[3] = height;
                                if (heightDiff + top < 0) {
                                    float minTop = -heightDiff;
                                    this.cropRect[3] = height - (minTop - top);
                                    this.cropRect[1] = minTop;
                                    float newWidth = this.cropRect[3] * this.aspectRatio;
                                    this.cropRect[0] += width - newWidth;
                                    this.cropRect[2] = width = newWidth;
                                }
                                float left = this.cropRect[0];
                                if (widthDiff + left < 0) {
                                    float minLeft = -widthDiff;
                                    float newWidth = this.cropRect[2] = width - (minLeft - left);
                                    this.cropRect[0] = minLeft;
                                    float newHeight = newWidth / this.aspectRatio;
                                    this.cropRect[1] -= newHeight - this.cropRect[3];
                                    this.cropRect[3] = newHeight;
                                }
                                break;
                            }
                            case 2: {
                                float width = this.cropRect[2];
                                // Top-right corner: the height follows from the width with the
                                // bottom fixed. An overflow at the top shrinks the width with left
                                // kept, and an overflow at the right is cut to the view's width,
                                // keeping the bottom fixed.
                                float height = width / this.aspectRatio;
                                float top = this.cropRect[1] - (height - this.cropRect[3]);
                                this.cropRect[1] = top;
                                this.cropRect[3] = height;
                                if (heightDiff + top < 0) {
                                    float minTop = -heightDiff;
                                    this.cropRect[3] = height - (minTop - top);
                                    this.cropRect[1] = minTop;
                                    width = this.cropRect[3] * this.aspectRatio;
                                    this.cropRect[2] = width;
                                }
                                if (this.cropRect[0] + widthDiff + width > this.getWidth()) {
                                    this.cropRect[2] = (this.getWidth() - widthDiff) - this.cropRect[0];
                                    float newHeight = this.cropRect[2] / this.aspectRatio;
                                    this.cropRect[1] -= newHeight - this.cropRect[3];
                                    this.cropRect[3] = newHeight;
                                }
                                break;
                            }
                            case 3: {
                                float height = this.cropRect[3];
                                // Bottom-left corner: the width follows from the height with the
                                // right edge fixed. It is clamped at the view's left, and then at
                                // the view's bottom, while keeping the right edge.
                                float width = height * this.aspectRatio;
                                float left = this.cropRect[0] - (width - this.cropRect[2]);
                                this.cropRect[0] = left;
                                this.cropRect[2] = width;
                                if (widthDiff + left < 0) {
                                    float minLeft = -widthDiff;
                                    float newWidth = this.cropRect[2] = width - (minLeft - left);
                                    this.cropRect[0] = minLeft;
                                    this.cropRect[3] = newWidth / this.aspectRatio;
                                }

                                if (this.cropRect[1] + heightDiff + this.cropRect[3] > this.getHeight()) {
                                    this.cropRect[3] = this.getHeight() - this.cropRect[1] - heightDiff;
                                    float newWidth = this.cropRect[3] * this.aspectRatio;
                                    this.cropRect[0] -= newWidth - this.cropRect[2];
                                    this.cropRect[2] = newWidth;
                                }
                                break;
                            }
                            case 4: {
                                float width = this.cropRect[2];
                                // Bottom-right corner: the top-left stays put. For example, with
                                // aspectRatio 0.75, width 300, left 800 and widthDiff 40, 800 + 40
                                // + 300 > 1080 cuts the width to 240 and the height to 320.
                                this.cropRect[3] = width / this.aspectRatio;
                                if (this.cropRect[0] + widthDiff + width > this.getWidth()) {
                                    this.cropRect[2] = this.getWidth() - this.cropRect[0] - widthDiff;
                                    this.cropRect[3] = this.cropRect[2] / this.aspectRatio;
                                }

                                if (this.cropRect[1] + heightDiff + this.cropRect[3] > this.getHeight()) {
                                    this.cropRect[3] = this.getHeight() - this.cropRect[1] - heightDiff;
                                    this.cropRect[2] = this.cropRect[3] * this.aspectRatio;
                                }
                                break;
                            }
                            case 5:
                                // Only the position is clamped, not the size. The right and bottom
                                // checks run last, so for a box larger than the view, the far edge
                                // decides.
                                if (this.cropRect[0] + widthDiff < 0) {
                                    this.cropRect[0] = -widthDiff;
                                }

                                if (this.cropRect[1] + heightDiff < 0) {
                                    this.cropRect[1] = -heightDiff;
                                }

                                if (this.cropRect[0] + widthDiff + this.cropRect[2] > this.getWidth()) {
                                    this.cropRect[0] = this.getWidth() - widthDiff - this.cropRect[2];
                                }

                                if (this.cropRect[1] + heightDiff + this.cropRect[3] > this.getHeight()) {
                                    this.cropRect[1] = this.getHeight() - heightDiff - this.cropRect[3];
                                }
                        }

                        this.invalidate();
                    }
                    // After any move, ancestors are asked not to intercept the rest of the
                    // gesture.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ancestors may intercept again once the gesture ends.
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    if (this.dragMode != 0) {
                        this.dragMode = 0;
                        this.invalidate();
                    }

                    double dx = event.getX() - this.touchStartX;
                    double dy = event.getY() - this.touchStartY;
                    // A release within touchSlop of the press counts as a tap.
                    boolean isClick = Math.sqrt(dx * dx + dy * dy) <= this.touchSlop;
                    if (this.listener != null) {
                        CropVisibilityListener cropVL = this.listener;
                        if (cropVL != null) {
                            View view = ((CropAreaListener) cropVL).view;
                            CropAreaListener listener = (CropAreaListener) cropVL;
                            if (isClick) {
                                // A tap toggles the view relative to its state at the press:
                                // visible becomes GONE and hidden becomes VISIBLE. A drag restores
                                // the state it had at the press.
                                view.setVisibility(!listener.moved ? View.VISIBLE : View.GONE);
                            } else {
                                view.setVisibility(listener.moved ? View.VISIBLE : View.GONE);
                            }
                        }
                    }

                    return true;
            }

            // Other actions, such as extra pointers, are not consumed.
            return false;
        }
    }

    public void setListenr(CropVisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * A marker type. The touch code casts any listener to CropAreaListener, so the object given to
     * setListenr must be one.
     */
    public interface CropVisibilityListener {
    }
}
