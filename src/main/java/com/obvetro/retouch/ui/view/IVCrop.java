/*
 * Draws one or two editable quadrilaterals over an image and lets the user drag their corners and
 * edge midpoints. setCornerPoints converts caller coordinates into view pixels relative to
 * imageRect, onTouchEvent moves whichever quad leftEnabled selects through the
 * getLT/getLB/getRB/getRT getters, and getCornerPoints converts the points back. While a point is
 * dragged, each move rebuilds a circular magnified preview from the bitmap loaded by setPath and
 * records in edgeState where that preview fits; ACTION_UP clears both. onDraw draws nothing extra
 * until corners and imageRect are set, and touches are ignored until corners is set.
 */
package com.obvetro.retouch.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;
import app.util.ImageUtils;
import app.util.ImageUtils2;

import app.crop.edge.CropEdge;


import org.opencv.core.Point;

public class IVCrop extends ImageView {
    /**
     * Hit radius in pixels: ACTION_DOWN starts a drag only when the nearest handle lies within
     * this distance of the finger.
     */
    public final float touchRadius = DeviceUtils.dpToPx(24);
    /**
     * Finger position of the previous DOWN or MOVE in the current drag; each move applies only the
     * change since this point, then overwrites it.
     */
    public final Point lastTouch = new Point();
    public final int handleRadius = DeviceUtils.dpToPx(15);
    /**
     * Fill paint shared by the quad overlays and the handle fills; its colour is set again before
     * every use.
     */
    public final Paint maskPaint = new Paint();
    /**
     * Outline paint; onDraw and the preview code set its colour and width each time, so the
     * constructor's values only hold until the first draw.
     */
    public final Paint strokePaint;
    /**
     * Side length in pixels of the square preview bitmap, which holds a circle of this diameter.
     */
    public final int previewSize = DeviceUtils.dpToPx(120);
    public final int previewMargin = DeviceUtils.dpToPx(10);
    public final Path cropPath;
    /**
     * Four or eight points, in pixels relative to imageRect's top-left; per quad the order is
     * left-top, left-bottom, right-bottom, right-top, and indices 4-7 form the second quad.
     */
    public Point[] corners;
    /**
     * Factor from caller coordinates to view pixels, kept so getCornerPoints can undo it.
     */
    public double displayScale;
    public float touchDownX, touchDownY;
    /**
     * 0 when nothing is dragged; 1-4 are the corners and 5-8 the edge midpoints chosen at
     * ACTION_DOWN.
     */
    public int dragMode;
    public double sampleRatio;
    /**
     * bitmap在IV中的位置
     */
    public Rect imageRect;
    /**
     * 0 until the first preview of a drag is placed; then 1 when there is room above the point, or
     * 2 or 3 for the left or right half of the view when there is not.
     */
    public int edgeState;
    public boolean leftEnabled = true;
    /**
     * sourceBitmap is the magnifier's source image; previewBitmap is the current circular preview,
     * replaced on each move and recycled when the touch ends.
     */
    public Bitmap sourceBitmap, previewBitmap;
    public IVCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(ImageUtils.getColorCompat(R.color.themeSub));
        strokePaint.setStrokeWidth(5);
        strokePaint.setStyle(Paint.Style.STROKE);

        cropPath = new Path();
        final ViewConfiguration configuration =
                ViewConfiguration.get(context);
        float mTouchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * With eight corners these getters return the first quad's point when leftEnabled and the
     * second quad's otherwise, so touch code edits only the active quad; a length other than 4 or
     * 8 yields null.
     */
    private Point getLT() {
        if (corners != null) {
            if (corners.length == 4) {
                return corners[0];
            } else if (corners.length == 8) {
                return leftEnabled ? corners[0] : corners[4];
            }
        }
        return null;
    }

    private Point getLB() {
        if (corners != null) {
            if (corners.length == 4) {
                return corners[1];
            } else if (corners.length == 8) {
                return leftEnabled ? corners[1] : corners[5];
            }
        }
        return null;
    }

    private Point getRB() {
        if (corners != null) {
            if (corners.length == 4) {
                return corners[2];
            } else if (corners.length == 8) {
                return leftEnabled ? corners[2] : corners[6];
            }
        }
        return null;
    }

    private Point getRT() {
        if (corners != null) {
            if (corners.length == 4) {
                return corners[3];
            } else if (corners.length == 8) {
                return leftEnabled ? corners[3] : corners[7];
            }
        }
        return null;
    }

    /**
     * Switches which quad is editable and redraws; onDraw then highlights that quad and shows only
     * its handles.
     */
    public void setLeftEnabled(boolean leftEnabled) {
        this.leftEnabled = leftEnabled;
        invalidate();
    }

    /**
     * Keeps an imageRect-relative point inside the image, x in [0, width] and y in [0, height].
     * With imageRect (100, 50, 500, 350), a point (450, -5) becomes (400, 0). Does nothing until
     * imageRect is set.
     */
    public final void clampPoint(Point p) {
        if (imageRect == null) {
            return;
        }
        if (p.x + imageRect.left > imageRect.right) {
            p.x = (double) (imageRect.right - imageRect.left);
        }
        if (p.x < 0) {
            p.x = 0d;
        }
        if (p.y < 0) {
            p.y = 0d;
        }
        if (p.y + imageRect.top > imageRect.bottom) {
            p.y = (double) (imageRect.bottom - imageRect.top);
        }
    }

    public void setListenr(CropListener listener) {

    }

    /**
     * Loads the file bounded by the display size, then passes 1.5 times its width to
     * scaleBitmapToWidth; the result only feeds the drag preview, not the drawable the view shows.
     */
    public void setPath(String path) {
        Bitmap src = ImageUtils2.loadScaledBitmap(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight(),
                path);
        sourceBitmap = ImageUtils2.scaleBitmapToWidth(src, src.getWidth() * 1.5f);
    }

    /**
     * Each row holds x and y, multiplied by displayScale into view pixels; ratio is only stored
     * for getCornerPoints. A null array leaves the current state unchanged. Example: row (200,
     * 100) with displayScale 0.5 is stored as (100, 50).
     */
    public final void setCornerPoints(double[][] corners, Rect imageRect, double displayScale, double ratio) {
        if (corners == null) {
            return;
        }

        this.corners = new Point[corners.length];

        for (int i = 0; i < corners.length; i++) {
            Point pt = new Point();
            pt.x = (float) (corners[i][0] * displayScale);
            pt.y = (float) (corners[i][1] * displayScale);
            this.corners[i] = pt;
        }
        this.displayScale = displayScale;
        this.sampleRatio = ratio;
        this.imageRect = imageRect;
        invalidate();
    }


    /**
     * Divides by both displayScale and sampleRatio: continuing the setCornerPoints example with
     * ratio 0.25, the stored (100, 50) comes back as (800, 400). Returns null unless there are
     * four or eight corners; values pass through float, so they keep only float precision.
     */
    public double[][] getCornerPoints() {
        if (corners == null || corners.length != 4 && corners.length != 8) {
            return null;
        }
        double[][] resizeCorners = new double[corners.length][2];
        for (int i = 0; i < corners.length; i++) {
            resizeCorners[i][0] = (float) (corners[i].x / displayScale / sampleRatio);
            resizeCorners[i][1] = (float) (corners[i].y / displayScale / sampleRatio);
        }
        return resizeCorners;
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Maps the CropEdge rectangle from view pixels into the drawable's bitmap using the image
     * matrix. A negative translation means the image extends past the view's edge, so its size is
     * added as an offset; a positive one is ignored. Example: scale 2, translation -40 and LEFT
     * position 60 give left = (40 + 60) / 2 = 50. Width and height are capped so the region ends
     * inside the bitmap.
     */
    public Bitmap getCroppedImage() {
        final Drawable drawable = getDrawable();
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return null;
        }
        float mValues[] = new float[9];
        getImageMatrix().getValues(mValues);
        float mImgScaleX = mValues[Matrix.MSCALE_X];
        float mImgScaleY = mValues[Matrix.MSCALE_Y];
        float mImgLeft = mValues[Matrix.MTRANS_X] < 0 ? Math.abs(mValues[Matrix.MTRANS_X]) : 0;
        float mImgTop = mValues[Matrix.MTRANS_Y] < 0 ? Math.abs(mValues[Matrix.MTRANS_Y]) : 0;
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        float left = (mImgLeft + CropEdge.LEFT.position) / mImgScaleX;
        float top = (mImgTop + CropEdge.TOP.position) / mImgScaleY;
        int cropWidth = (int) Math.min(CropEdge.getWidth() / mImgScaleX, source.getWidth() - left);
        int cropHeight = (int) Math.min(CropEdge.getHeight() / mImgScaleY, source.getHeight() - top);
        return Bitmap.createBitmap(source, (int) left, (int) top, cropWidth, cropHeight);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (corners == null || imageRect == null) {
            return;
        }
        final int themeColor = ImageUtils.getColorCompat(R.color.themeSub);
        final Path poly = this.cropPath;
        // The path object is reused between frames, so it is reset before the first quad's outline
        // is built.
        poly.reset();

        // Corners are relative to imageRect, so its left and top shift them into view coordinates;
        // the last lineTo closes the outline back at corner 0.
        poly.moveTo(imageRect.left + (float) corners[0].x, imageRect.top + (float) corners[0].y);
        poly.lineTo(imageRect.left + (float) corners[1].x, imageRect.top + (float) corners[1].y);
        poly.lineTo(imageRect.left + (float) corners[2].x, imageRect.top + (float) corners[2].y);
        poly.lineTo(imageRect.left + (float) corners[3].x, imageRect.top + (float) corners[3].y);
        poly.lineTo(imageRect.left + (float) corners[0].x, imageRect.top + (float) corners[0].y);
        Paint strokePaint = this.strokePaint;
        // The first quad gets the full theme colour when it is active and withAlpha(0.2f) of it
        // otherwise; the second quad below takes the opposite choice.
        strokePaint.setColor(leftEnabled ? themeColor : androidx.collection.ColorAndCheckHelpers.withAlpha(0.2f, themeColor));
        strokePaint.setStrokeWidth(DeviceUtils.dpToPx(2));
        canvas.drawPath(poly, strokePaint);
        if (leftEnabled) {
            maskPaint.setColor(androidx.collection.ColorAndCheckHelpers.withAlpha(0f, themeColor));
            canvas.drawPath(poly, maskPaint);
        }
        if (corners.length > 4) {//draw right
            poly.reset();

            poly.moveTo(imageRect.left + (float) corners[4].x, imageRect.top + (float) corners[4].y);
            poly.lineTo(imageRect.left + (float) corners[5].x, imageRect.top + (float) corners[5].y);
            poly.lineTo(imageRect.left + (float) corners[6].x, imageRect.top + (float) corners[6].y);
            poly.lineTo(imageRect.left + (float) corners[7].x, imageRect.top + (float) corners[7].y);
            poly.lineTo(imageRect.left + (float) corners[4].x, imageRect.top + (float) corners[4].y);
            strokePaint.setColor(leftEnabled ? androidx.collection.ColorAndCheckHelpers.withAlpha(0.2f, themeColor) : themeColor);
            canvas.drawPath(poly, strokePaint);
        }
        // At this point poly holds the second quad when there are eight corners, or still the
        // first quad when there are four.
        if (!leftEnabled) {
            maskPaint.setColor(androidx.collection.ColorAndCheckHelpers.withAlpha(0.2f, themeColor));
            canvas.drawPath(poly, maskPaint);
        }
        // Only the active quad's corners get handles: indices 0-3 when leftEnabled, otherwise 4 up
        // to the end, a range that is empty with four corners. Each handle is a translucent white
        // disc with a theme-coloured ring.
        for (int i = leftEnabled ? 0 : 4; i < (leftEnabled ? 4 : corners.length); ++i) {
            maskPaint.setColor(0xDDFFFFFF);
            canvas.drawCircle(imageRect.left + (int) corners[i].x,
                    imageRect.top + (int) corners[i].y,
                    (float) handleRadius, maskPaint);
            strokePaint.setColor(themeColor);
            strokePaint.setStrokeWidth(DeviceUtils.dpToPx(2));
            canvas.drawCircle(imageRect.left + (int) corners[i].x,
                    imageRect.top + (int) corners[i].y,
                    handleRadius, strokePaint);
        }
        // Edge-midpoint handles. nextCorner wraps 3 to 0 and 7 to 4, so each quad's closing edge stays
        // within that quad.
        for (int i = leftEnabled ? 0 : 4; i < (leftEnabled ? 4 : corners.length); ++i) {
            int nextCorner = i + 1;
            if (i == 3) {
                nextCorner = 0;
            }
            if (i == 7) {
                nextCorner = 4;
            }
            // Example: corners at (0, 0) and (0, 200) give a midpoint handle at (0, 100) plus
            // imageRect's offset.
            int x = imageRect.left + (int) ((corners[i].x+corners[nextCorner].x)/2d);
            int y = imageRect.top + (int) ((corners[i].y+corners[nextCorner].y)/2d);
            maskPaint.setColor(0xDDFFFFFF);
            canvas.drawCircle(x,y, DeviceUtils.dpToPx(8), maskPaint);
            strokePaint.setColor(themeColor);
            strokePaint.setStrokeWidth(DeviceUtils.dpToPx(1));
            canvas.drawCircle(x,y, DeviceUtils.dpToPx(8), strokePaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false for ACTION_DOWN makes Android stop sending the rest of that gesture to
        // this view.
        if (!isEnabled() || corners == null) {
            return false;
        }

        final Point last = lastTouch;
        final int action = event.getAction();
        Rect rect = imageRect;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Raw event coordinates are view pixels, so every candidate point below is shifted
                // by rect's left and top before comparing.
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Pick the nearest corner (1-4) or edge midpoint (5-8) within the touch radius
                double mindist = Double.POSITIVE_INFINITY;
                int mindistpoint = 0;
                double dist;
                dist = distance(touchDownX, touchDownY,
                        getLT().x + rect.left, getLT().y + rect.top);
                // Strict less-than keeps the earlier candidate on a tie, so corners win over
                // midpoints at equal distance.
                if (dist < mindist) {
                    mindist = dist;
                    mindistpoint = 1;
                }

                dist = distance(touchDownX, touchDownY,
                        getLB().x + rect.left, getLB().y + rect.top);
                if (dist < mindist) {
                    mindist = dist;
                    mindistpoint = 2;
                }

                dist = distance(touchDownX, touchDownY,
                        getRB().x + rect.left, getRB().y + rect.top);
                if (dist < mindist) {
                    mindist = dist;
                    mindistpoint = 3;
                }
                dist = distance(touchDownX, touchDownY,
                        getRT().x + rect.left, getRT().y + rect.top);
                if (dist < mindist) {
                    mindist = dist;
                    mindistpoint = 4;
                }

                // Midpoint codes: 5 left edge (LT-LB), 8 bottom (LB-RB), 7 right (RB-RT), 6 top
                // (LT-RT); the MOVE switch relies on this numbering.
                dist = distance(touchDownX, touchDownY,
                        (getLT().x + getLB().x) / 2 + rect.left, (getLT().y + getLB().y) / 2 + rect.top);
                if (dist < mindist) {
                    mindist = dist;
                    mindistpoint = 5;
                }
                dist = distance(touchDownX, touchDownY,
                        (getLB().x + getRB().x) / 2 + rect.left, (getLB().y + getRB().y) / 2 + rect.top);
                if (dist < mindist) {
                    mindist = dist;
                    mindistpoint = 8;
                }
                dist = distance(touchDownX, touchDownY,
                        (getRB().x + getRT().x) / 2 + rect.left, (getRB().y + getRT().y) / 2 + rect.top);
                if (dist < mindist) {
                    mindist = dist;
                    mindistpoint = 7;
                }
                dist = distance(touchDownX, touchDownY,
                        (getLT().x + getRT().x) / 2 + rect.left, (getLT().y + getRT().y) / 2 + rect.top);
                if (dist < mindist) {
                    mindist = dist;
                    mindistpoint = 6;
                }
                // Example: at a density where touchRadius is 72 px, a nearest handle 80 px away
                // gives dragMode 0, and the gesture then only keeps the parent from intercepting.
                dragMode = mindist <= touchRadius ? mindistpoint : 0;

                if (dragMode != 0) {
                    last.x = touchDownX;
                    last.y = touchDownY;
                    edgeState = 0;
                }
                // Always true, so the view receives the MOVE and UP events that follow even when
                // no handle was hit.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();

                double dx = x;
                double dy = y;
                if (dragMode != 0) {
                    // Because last is updated even while clamping holds the point at the border,
                    // the point moves inward as soon as the finger reverses, not when the finger
                    // gets back to the border.
                    double dxx = x - last.x;
                    double dyy = y - last.y;
                    last.x = x;
                    last.y = y;
                    // Corner drags move one point on both axes; edge drags move both endpoints of
                    // that edge along one axis, x for left and right, y for top and bottom. dx and
                    // dy end as the dragged point's imageRect-relative position, which becomes the
                    // preview's centre.
                    switch (dragMode - 1) {
                        case 0: {
                            getLT().x += dxx;
                            getLT().y += dyy;
                            clampPoint(getLT());
                            dx = getLT().x;
                            dy = getLT().y;
                            break;
                        }
                        case 1: {
                            getLB().x += dxx;
                            getLB().y += dyy;
                            clampPoint(getLB());
                            dx = getLB().x;
                            dy = getLB().y;
                            break;
                        }
                        case 2: {
                            getRB().x += dxx;
                            getRB().y += dyy;
                            clampPoint(getRB());
                            dx = getRB().x;
                            dy = getRB().y;
                            break;
                        }
                        case 3: {
                            getRT().x += dxx;
                            getRT().y += dyy;
                            clampPoint(getRT());
                            dx = getRT().x;
                            dy = getRT().y;
                            break;
                        }
                        case 4: {
                            getLT().x += dxx;
                            getLB().x += dxx;
                            clampPoint(getLT());
                            clampPoint(getLB());
                            dx = (getLT().x + getLB().x) / 2;
                            dy = (getLT().y + getLB().y) / 2;
                            break;
                        }
                        case 5: {
                            getRT().y += dyy;
                            getLT().y += dyy;
                            clampPoint(getRT());
                            clampPoint(getLT());
                            dx = (getRT().x + getLT().x) / 2;
                            dy = (getRT().y + getLT().y) / 2;
                            break;
                        }
                        case 6: {
                            getRB().x += dxx;
                            getRT().x += dxx;
                            clampPoint(getRB());
                            clampPoint(getRT());
                            dx = (getRB().x + getRT().x) / 2;
                            dy = (getRB().y + getRT().y) / 2;
                            break;
                        }
                        case 7: {
                            getLB().y += dyy;
                            getRB().y += dyy;
                            clampPoint(getLB());
                            clampPoint(getRB());
                            dx = (getLB().x + getRB().x) / 2;
                            dy = (getLB().y + getRB().y) / 2;
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // No handle is held: the parent is still kept from intercepting, and nothing
                    // is redrawn.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }

                // Build the circular magnifier preview around the dragged point
                preview:
                try {
                    if (sourceBitmap == null) {
                        break preview;
                    }
                    if (previewBitmap != null) {
                        // The previous preview is freed before a new one is built, since every
                        // move allocates one.
                        previewBitmap.recycle();
                    }
                    // scale maps imageRect-relative pixels onto sourceBitmap pixels. Example: a
                    // source 1620 px wide over a 540 px imageRect gives 3; a point at (100, 80)
                    // maps to (300, 240), and with previewSize 360 the preview window starts at
                    // (120, 60).
                    double scale = sourceBitmap.getWidth() * 1.0f / imageRect.width();
                    int x1 = (int) (dx * scale - previewSize / 2f);
                    int y1 = (int) (dy * scale - previewSize / 2f);

                    // Full-size copy of the source with the active quad's fill and outline drawn
                    // on it, so the preview shows the quad's edges near the point.
                    Bitmap polyBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas cvs = new Canvas(polyBitmap);
                    Path poly = new Path();
                    poly.moveTo((float) (getLT().x * scale), (float) (getLT().y * scale));
                    poly.lineTo((float) (getLB().x * scale), (float) (getLB().y * scale));
                    poly.lineTo((float) (getRB().x * scale), (float) (getRB().y * scale));
                    poly.lineTo((float) (getRT().x * scale), (float) (getRT().y * scale));
                    poly.lineTo((float) (getLT().x * scale), (float) (getLT().y * scale));

                    strokePaint.setStrokeWidth(DeviceUtils.dpToPx(1));
                    final int themeColor = ImageUtils.getColorCompat(R.color.themeSub);
                    strokePaint.setColor(themeColor);
                    cvs.drawBitmap(sourceBitmap, 0, 0, strokePaint);
                    maskPaint.setColor(androidx.collection.ColorAndCheckHelpers.withAlpha(0.2f, themeColor));

                    cvs.drawPath(poly, maskPaint);
                    cvs.drawPath(poly, strokePaint);

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    Bitmap previewBitmap = Bitmap.createBitmap(previewSize, previewSize, Bitmap.Config.ARGB_8888);
                    final Canvas preCvs = new Canvas(previewBitmap);
                    paint.setColor(Color.BLACK);
                    // The black disc sets the preview's shape: SRC_ATOP then keeps the copied
                    // image only where the disc is opaque, giving a circle with the dragged point
                    // at its centre.
                    preCvs.drawCircle(previewSize / 2f, previewSize / 2f, previewSize / 2f, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                    preCvs.drawBitmap(polyBitmap, -x1, -y1, paint);
                    this.previewBitmap = previewBitmap;
                    // The full-size copy is freed as soon as the preview has been cut from it.
                    polyBitmap.recycle();
                    // Placement is decided once per drag, while edgeState is 0: yPreview is where
                    // the preview's top would sit above the point. Example: rect.top 50, dy 100,
                    // margin 30 and size 360 give -240, so there is no room above and the choice
                    // is 2 or 3 by which half of the view the point lies in.
                    switch (edgeState) {
                        case 0: {
                            float x1Preview = (float) (dx + rect.left);
                            float yPreview = (float) (rect.top + dy - previewMargin - previewSize);
                            edgeState = 1;
                            if (yPreview <= 0) {
                                if (x1Preview < getWidth() / 2) {
                                    dx = rect.left;
                                    edgeState = 2;
                                } else {
                                    dx = rect.left;
                                    edgeState = 3;
                                }
                            }
                            break;
                        }
                        case 1: {
                            dx = rect.left;
                            break;
                        }
                        case 2: {
                            dx = rect.top;
                            break;
                        }
                        default:
                            dx = rect.top;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("IVCrop", "", e);
                }
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Hands touch handling back to the parent once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (dragMode != 0) {
                    dragMode = 0;
                    invalidate();
                }
                // The isRecycled check avoids freeing twice, since the field can still point at a
                // preview recycled during a move whose rebuild then failed.
                if (previewBitmap != null && !previewBitmap.isRecycled()) {
                    previewBitmap.recycle();
                    previewBitmap = null;
                }
                double dist = Math.sqrt(Math.pow(event.getX() - touchDownX, 2) + Math.pow(event.getY() - touchDownY, 2));
                // Cleared so the next drag decides afresh where its preview goes.
                edgeState = 0;
                return true;
            }
        }
        return false;
    }

    public interface CropListener {

    }
}
