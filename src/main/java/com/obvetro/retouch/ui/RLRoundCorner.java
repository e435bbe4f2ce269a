/*
 * A RelativeLayout that rounds its corners, can clip everything it draws and can draw a coloured
 * border along the rounded edge. Attributes give a stroke colour and width, a clip flag and either
 * one radius or four per-corner radii. draw rebuilds clipPath from the current size and padding
 * each time; the dispatchDraw that View.draw then calls uses Porter-Duff modes on the hardware
 * layer to cut away pixels outside that path after the children draw.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvetro.retouch.R;

/**
 * 圆角
 */
public class RLRoundCorner extends RelativeLayout {

    public int strokeColor;
    public int strokeWidth;
    public final boolean clipEnabled;
    // 裁剪路径
    public final Path clipPath;
    // 每个角的半径
    public float[] radii = new float[8];
    // 绘制描边和填充颜色
    public final Paint paint;
    public int cornerRadius;

    public RLRoundCorner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RLRoundCorner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Read by styleable index: 6 stroke colour (default opaque white), 7 stroke width (default
        // 0, no border), 0 clip flag, 1 shared radius (default 4 px), then 4, 5, 2, 3 for
        // top-left, top-right, bottom-left and bottom-right, each falling back to the shared
        // radius.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RLRoundCorner);
        strokeColor = a.getColor(6, 0xffffffff);
        strokeWidth = a.getDimensionPixelSize(7, 0);

        clipEnabled = a.getBoolean(0, false);

        // 半径
        if (cornerRadius == 0) {
            cornerRadius = a.getDimensionPixelSize(1, 4);
        }
        int topLeftRadius = a.getDimensionPixelSize(4, cornerRadius);
        int topRightRadius = a.getDimensionPixelSize(5, cornerRadius);
        int bottomLeftRadius = a.getDimensionPixelSize(2, cornerRadius);
        int bottomRightRadius = a.getDimensionPixelSize(3, cornerRadius);
        a.recycle();

        // Path.addRoundRect reads x,y radius pairs clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left.
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;

        clipPath = new Path();

        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setAntiAlias(true);//抗锯齿

        // A hardware layer gives the view its own buffer, so DST_IN and DST_OUT in dispatchDraw
        // erase only this view's pixels and not what lies behind it.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }


    /**
     * 更新裁剪路径
     */
    public final void updateClipPath(View child) {
        // Insets by the view's padding: a 200×100 view with 10 px padding all round gives a path
        // over 10..190 by 10..90.
        RectF rect = new RectF();
        rect.left = child.getPaddingLeft();
        rect.top = child.getPaddingTop();
        rect.right = getWidth() - child.getPaddingRight();
        rect.bottom = getHeight() - child.getPaddingBottom();

        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        canvas.save();
        super.dispatchDraw(canvas);
        // The stroke is centred on the path, so width strokeWidth × 2 covers strokeWidth px inside
        // the edge; that band is erased with DST_OUT and then repainted in strokeColor, hiding
        // child pixels under the border.
        if (strokeWidth > 0) {//绘制圆角描边
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));//Stroke
            paint.setColor(0xffffffff);
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);

            // 绘制新的描边
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }
        // 设置新的填充颜色和模式
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);

        // Set the Xfermode to DST_IN or DST_OUT
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(clipPath, paint);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path path = new Path();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.op(clipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }

    @Override
    public final void draw(Canvas canvas) {
        // Rebuilt on every draw so it follows the current size and padding; with clipEnabled the
        // background and children are also clipped by the canvas, not only masked afterwards.
        updateClipPath(this);
        if (clipEnabled) {
            canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps clipPath in step with a size change before the next draw.
        updateClipPath(this);
    }

    /**
     * The new array is used at the next updateClipPath and must hold at least 8 values for
     * addRoundRect.
     */
    public void setRadii(float[] radii) {
        this.radii = radii;
    }


}
