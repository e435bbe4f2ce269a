/*
 * Clips an image view's drawing to a rectangle whose four corners each have their own radius.
 * initAttributes reads the radii from the RoundCornerImageView attributes, onLayout stores the
 * view size, and onDraw builds the clip path from both before the image is drawn.
 */
package com.obvetro.retouch.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvetro.retouch.R;

public class RadiuImageView extends AppCompatImageView {

    public float viewWidth;
    public float viewHeight;
    public int radius;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;

    public RadiuImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        radius = a.getDimensionPixelOffset(2, 0);
        topLeftRadius = a.getDimensionPixelOffset(1, 0);
        topRightRadius = a.getDimensionPixelOffset(4, 0);
        bottomRightRadius = a.getDimensionPixelOffset(3, 0);
        bottomLeftRadius = a.getDimensionPixelOffset(0, 0);
        // A corner left at 0 falls back to the shared radius: radius 16 with top-left 0 and the
        // others 8 gives a top-left of 16.
        if (topLeftRadius == 0) {
            topLeftRadius = radius;
        }
        if (topRightRadius == 0) {
            topRightRadius = radius;
        }
        if (bottomRightRadius == 0) {
            bottomRightRadius = radius;
        }
        if (bottomLeftRadius == 0) {
            bottomLeftRadius = radius;
        }
        a.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Clipping is skipped when the radii on either axis do not fit: width 100 with left radii
        // up to 60 and right radii up to 50 sums to 110, so the image draws unclipped. Before the
        // first layout the stored height is 0, so the height check always skips clipping.
        if ((Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius)) > viewWidth ||
                (Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius, bottomRightRadius) >= viewHeight)) {
        } else {
            Path path = new Path();
            path.moveTo(topLeftRadius, 0);
            path.lineTo(viewWidth - topRightRadius, 0);
            // Each quadTo uses the corner itself as control point, curving from one edge to the
            // next over that corner's radius.
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stored after each layout for onDraw's path.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    public RadiuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
