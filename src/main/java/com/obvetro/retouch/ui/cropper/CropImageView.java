/*
 * Lets the user pick a rectangle on a bitmap that FIT_XY stretches over the view inside its
 * padding. The frame's four sides are kept in the static CropEdge members, not in this view.
 * resetFrame writes them. onDraw reads them to shade the outside and draw the border, guides and
 * corner marks. onTouchEvent moves them through the grabbed handle's handler. cropBitmap maps them
 * back to bitmap pixels. Because those positions are static, every CropImageView shares one frame.
 */
package com.obvetro.retouch.ui.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.crop.edge.CropEdge;
import app.crop.handle.HandlePosition;

/**
 * Shows a bitmap with a crop frame over it. The frame (CropEdge) is dragged by its corners, sides
 * or centre (HandlePosition); a fixed aspect ratio keeps width/height while dragging.
 */
public class CropImageView extends ImageView {
    /** Guidelines: 0 never, 1 while touching, 2 always. */
    public int guidelines = 1;
    /** The first frame covers the whole image. */
    public boolean needWhole;
    /**
     * When set, resetFrame centres the largest frame of the target ratio, and drags go through
     * resize instead of moveCenter.
     */
    public boolean fixedAspectRatio;
    /** Put the frame back on the image at the next layout. */
    public boolean resetOnLayout;
    /**
     * Only the quotient aspectRatioX / aspectRatioY is used, so 16 by 9 and 32 by 18 give the same
     * frame.
     */
    public float aspectRatioX = 1.0F;
    public float aspectRatioY = 1.0F;
    /**
     * The area the bitmap covers, in view coordinates. It stays empty until the first resetFrame
     * with a non-zero size, and while it is empty nothing is drawn and touches are ignored.
     */
    public final RectF bitmapRect = new RectF();
    /**
     * The handle grabbed at ACTION_DOWN, or null when no drag is in progress. While it is set,
     * mode-1 guidelines are shown.
     */
    public HandlePosition pressedHandle;
    /**
     * Distance from the finger to the grabbed handle's anchor, added back on each move so the
     * handle does not jump to the finger.
     */
    public float touchOffsetX, touchOffsetY;
    public final float touchRadius;
    public final float snapRadius;
    public final Paint borderPaint = new Paint();
    public final Paint guidePaint = new Paint();
    public final Paint cornerPaint = new Paint();
    public final Paint shadePaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // On a density 2 screen: a 48 px grab reach around each side, which also caps the corner
        // mark length, and a 6 px snap distance passed to the handlers.
        touchRadius = 24 * density;
        snapRadius = 3 * density;
        setScaleType(ScaleType.FIT_XY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(4 * density);
        shadePaint.setColor(0xB0000000);
    }

    public void setAspectRatio(float x, float y) {
        aspectRatioX = x;
        aspectRatioY = y;
        // The frame is reset only when the ratio is in force; otherwise the new ratio waits until
        // fixed mode is turned on.
        if (fixedAspectRatio) {
            resetFrame();
        }
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        // Resets on every call, so toggling the mode replaces the user's frame.
        resetFrame();
    }

    /** whole: the first frame covers the whole image; reset: put the frame there now. */
    public void setWholeImageMode(boolean whole, boolean reset) {
        needWhole = whole;
        if (reset) {
            resetFrame();
        }
    }

    public void setGuidelines(int mode) {
        guidelines = mode;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap gets a fresh frame. Before the view is measured this does nothing, and
        // onSizeChanged repeats it once a size exists.
        resetFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (resetOnLayout) {
            // Cleared before resetFrame, so each request resets once rather than on every layout.
            resetOnLayout = false;
            resetFrame();
        }
    }

    public float getTargetRatio() {
        // Example: 4 and 3 give 1.333.
        return aspectRatioX / aspectRatioY;
    }

    /** The bitmap fills the view inside its padding. */
    public void resetFrame() {
        // Before measurement there is no area to place a frame in, so bitmapRect and the edges
        // keep their old values.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // With FIT_XY the bitmap is stretched over exactly this rectangle, and cropBitmap relies
        // on that to map view points to bitmap pixels.
        bitmapRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        RectF frame = new RectF(bitmapRect);
        if (fixedAspectRatio) {
            float ratio = getTargetRatio();
            // Example with ratio 1 and no padding. A 400x300 area is wider than 1, so the frame is
            // 300 wide, from x 50 to 350, at full height. A 300x400 area gives a 300x300 frame
            // centred vertically.
            if (bitmapRect.width() / bitmapRect.height() > ratio) {
                float w = bitmapRect.height() * ratio;
                frame.left = bitmapRect.centerX() - w / 2;
                frame.right = frame.left + w;
            } else {
                float h = bitmapRect.width() / ratio;
                frame.top = bitmapRect.centerY() - h / 2;
                frame.bottom = frame.top + h;
            }
        } else if (!needWhole) {
            // Free mode starts inset by 10% on each side: a 400x300 area gives a 320x240 frame at
            // (40, 30). needWhole skips this inset and keeps the whole area.
            frame.inset(bitmapRect.width() * 0.1F, bitmapRect.height() * 0.1F);
        }
        CropEdge.LEFT.position = frame.left;
        CropEdge.TOP.position = frame.top;
        CropEdge.RIGHT.position = frame.right;
        CropEdge.BOTTOM.position = frame.bottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to draw over until resetFrame has measured the area.
        if (bitmapRect.isEmpty()) {
            return;
        }
        float l = CropEdge.LEFT.position, t = CropEdge.TOP.position;
        float r = CropEdge.RIGHT.position, b = CropEdge.BOTTOM.position;
        // Full-width strips go above and below the frame, and the side strips run only between its
        // top and bottom, so no area is shaded twice.
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, t, shadePaint);
        canvas.drawRect(bitmapRect.left, b, bitmapRect.right, bitmapRect.bottom, shadePaint);
        canvas.drawRect(bitmapRect.left, t, l, b, shadePaint);
        canvas.drawRect(r, t, bitmapRect.right, b, shadePaint);
        // Mode 2 draws always and mode 1 only while a handle is pressed; the lines split the frame
        // into thirds.
        if (guidelines == 2 || (guidelines == 1 && pressedHandle != null)) {
            float w = (r - l) / 3, h = (b - t) / 3;
            canvas.drawLine(l + w, t, l + w, b, guidePaint);
            canvas.drawLine(l + 2 * w, t, l + 2 * w, b, guidePaint);
            canvas.drawLine(l, t + h, r, t + h, guidePaint);
            canvas.drawLine(l, t + 2 * h, r, t + 2 * h, guidePaint);
        }
        canvas.drawRect(l, t, r, b, borderPaint);
        // Corner marks are touchRadius long but at most a third of the shorter side, so small
        // frames keep gaps between marks. Example: a 60 px wide frame with a 48 px radius gives 20
        // px marks.
        float c = Math.min(touchRadius, Math.min(r - l, b - t) / 3);
        canvas.drawLine(l, t, l + c, t, cornerPaint);
        canvas.drawLine(l, t, l, t + c, cornerPaint);
        canvas.drawLine(r, t, r - c, t, cornerPaint);
        canvas.drawLine(r, t, r, t + c, cornerPaint);
        canvas.drawLine(l, b, l + c, b, cornerPaint);
        canvas.drawLine(l, b, l, b - c, cornerPaint);
        canvas.drawLine(r, b, r - c, b, cornerPaint);
        canvas.drawLine(r, b, r, b - c, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the parent while disabled or before the first
        // layout.
        if (!isEnabled() || bitmapRect.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedHandle = findHandle(x, y);
                // A down outside every handle returns false, so this view gets none of that
                // gesture's later events.
                if (pressedHandle == null) {
                    return false;
                }
                // Example: grabbing 5 px right of the left edge stores -5, so each move puts the
                // edge 5 px left of the finger, as at the start.
                touchOffsetX = handleX(pressedHandle) - x;
                touchOffsetY = handleY(pressedHandle) - y;
                // Keeps a scrolling parent from taking over the drag; this is undone on UP or
                // CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle == null) {
                    return false;
                }
                x += touchOffsetX;
                y += touchOffsetY;
                // Fixed mode resizes by the target ratio, and otherwise every handle goes through
                // moveCenter. Both calls get the finger position corrected by the offset, the snap
                // distance and the bitmap area.
                if (fixedAspectRatio) {
                    pressedHandle.handler.resize(x, y, getTargetRatio(), snapRadius, bitmapRect);
                } else {
                    pressedHandle.handler.moveCenter(x, y, snapRadius, bitmapRect);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedHandle == null) {
                    return false;
                }
                // Clearing the handle also hides mode-1 guidelines on the redraw.
                pressedHandle = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return false;
        }
    }

    /** Corners first, then sides, then the inside of the frame. */
    public HandlePosition findHandle(float x, float y) {
        // Where zones overlap, order decides: near a corner both a side test and a corner test
        // pass, and the corner wins. A side also grabs from up to touchRadius outside the frame,
        // but only within the span of the other two edges. Example: with a 48 px radius, a touch
        // 30 px left of the left edge at mid height returns LEFT.
        float l = CropEdge.LEFT.position, t = CropEdge.TOP.position;
        float r = CropEdge.RIGHT.position, b = CropEdge.BOTTOM.position;
        boolean nearL = Math.abs(x - l) <= touchRadius, nearR = Math.abs(x - r) <= touchRadius;
        boolean nearT = Math.abs(y - t) <= touchRadius, nearB = Math.abs(y - b) <= touchRadius;
        boolean inX = x > l && x < r, inY = y > t && y < b;
        if (nearL && nearT) return HandlePosition.TOP_LEFT;
        if (nearR && nearT) return HandlePosition.TOP_RIGHT;
        if (nearL && nearB) return HandlePosition.BOTTOM_LEFT;
        if (nearR && nearB) return HandlePosition.BOTTOM_RIGHT;
        if (nearL && inY) return HandlePosition.LEFT;
        if (nearR && inY) return HandlePosition.RIGHT;
        if (nearT && inX) return HandlePosition.TOP;
        if (nearB && inX) return HandlePosition.BOTTOM;
        if (inX && inY) return HandlePosition.CENTER;
        return null;
    }

    public float handleX(HandlePosition handle) {
        // The anchor the touch offset is measured from: the grabbed side for left and right
        // handles, and the frame's horizontal centre for TOP, BOTTOM and CENTER.
        switch (handle) {
            case TOP_LEFT: case BOTTOM_LEFT: case LEFT:
                return CropEdge.LEFT.position;
            case TOP_RIGHT: case BOTTOM_RIGHT: case RIGHT:
                return CropEdge.RIGHT.position;
            default:
                return (CropEdge.LEFT.position + CropEdge.RIGHT.position) / 2;
        }
    }

    public float handleY(HandlePosition handle) {
        switch (handle) {
            case TOP_LEFT: case TOP_RIGHT: case TOP:
                return CropEdge.TOP.position;
            case BOTTOM_LEFT: case BOTTOM_RIGHT: case BOTTOM:
                return CropEdge.BOTTOM.position;
            default:
                return (CropEdge.TOP.position + CropEdge.BOTTOM.position) / 2;
        }
    }

    /** The frame cut from the shown bitmap. */
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        // Only a BitmapDrawable has pixels to cut; any other drawable, or none, gives null.
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        return cropBitmap(((BitmapDrawable) drawable).getBitmap());
    }

    /** The frame cut from source, which may be a larger copy of the shown bitmap. */
    public Bitmap cropBitmap(Bitmap source) {
        // Scale from view to source pixels. Example: a 2000x1500 source over a 400x300 area gives
        // sx = sy = 5, so a frame from x 40 to 360 becomes left 200 and width 1600.
        float sx = source.getWidth() / bitmapRect.width();
        float sy = source.getHeight() / bitmapRect.height();
        int left = Math.max(0, Math.round((CropEdge.LEFT.position - bitmapRect.left) * sx));
        int top = Math.max(0, Math.round((CropEdge.TOP.position - bitmapRect.top) * sy));
        // Width and height are clipped at the source's far edges and kept at least 1, since
        // createBitmap rejects a zero size; left and top are clamped at 0.
        int width = Math.min(source.getWidth() - left, Math.round(CropEdge.getWidth() * sx));
        int height = Math.min(source.getHeight() - top, Math.round(CropEdge.getHeight() * sy));
        return Bitmap.createBitmap(source, left, top, Math.max(1, width), Math.max(1, height));
    }

    public Bitmap cropImage(Bitmap source) {
        // Adds no step of its own; the result is cropBitmap's.
        return cropBitmap(source);
    }
}
