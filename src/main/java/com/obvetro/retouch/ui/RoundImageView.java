/*
 * Draws the drawable as a circle centred in the view, with up to two stroked rings around it whose
 * widths and colours come from XML attributes. Each onDraw turns the drawable into a bitmap and
 * picks a radius from how many ring colours differ from white. It draws the rings, then
 * centre-crops the bitmap to a square, scales it to the diameter, masks it to a circle and draws
 * it centred. drawRing reads borderWidth and the viewWidth/viewHeight values that onDraw writes,
 * so it is only meaningful once onDraw has set them.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvetro.retouch.R;

/**
 * 带圆圈的圆形图片，继承于android的ImageView组件，主要功能是把图片转换为圆，以及画圆圈
 */
public class RoundImageView extends androidx.appcompat.widget.AppCompatImageView {

    public final Context context;
    /**
     * White means no ring: a ring whose colour equals this value is not drawn, so a white ring
     * cannot be requested.
     */
    public final int noColor = Color.WHITE;

    /**
     * 圆圈的宽度
     */
    public int borderWidth = 0;
    public int outerColor = 0;
    public int innerColor = 0;

    public int viewWidth = 0;
    public int viewHeight = 0;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setCustomAttributes(attrs);
    }

    private void setCustomAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
        // Index 2 is read as the border width in pixels (default 0), index 1 as the outer colour
        // and index 0 as the inner colour, both defaulting to the no-ring value.
        borderWidth = a.getDimensionPixelSize(2, 0);
        outerColor = a.getColor(1, noColor);
        innerColor = a.getColor(0, noColor);
        // recycle must come after every read from the TypedArray.
        a.recycle();
    }

    /**
     * 重写onDraw函数：
     * 1.把方形图片经过缩放变成圆图片
     * 2.给圆图片添加边框
     */
    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        // With no drawable, nothing is drawn, not even the rings.
        if (null == drawable) {
            return;
        }

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        this.measure(0, 0);
        // Drawables that are not BitmapDrawable (nine-patch, vector, colour, ...) are first
        // rendered into a bitmap.
        Bitmap b;
        if (drawable instanceof BitmapDrawable) {
            b = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no intrinsic size, such as a plain colour, fall back to the view's
            // size.
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
            b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas drawableCanvas = new Canvas(b);
            // The old bounds are restored after rendering, so wherever else the drawable is laid
            // out is unchanged.
            Rect oldBounds = drawable.copyBounds();
            drawable.setBounds(0, 0, w, h);
            drawable.draw(drawableCanvas);
            drawable.setBounds(oldBounds);
        }
        // Each draw allocates a fresh ARGB_8888 copy, and every crop and scale below works from
        // that copy.
        Bitmap img = b.copy(Bitmap.Config.ARGB_8888, true);

        // The size is taken again on every draw, so a resized view is drawn correctly.
        viewWidth = getWidth();

        viewHeight = getHeight();

        int radius;
        // Both rings: in a 200x300 view with a border of 10, minView is 200 and radius is 100 - 20
        // = 80. The inner stroke is centred on 85 and covers 80–90, and the outer one is centred
        // on 95 and covers 90–100, reaching the view's edge.
        if (innerColor != noColor && outerColor != noColor) {
            int minView = viewWidth >= viewHeight ? viewHeight : viewWidth;
            radius = minView / 2 - 2 * borderWidth;

            //画内环
            drawRing(canvas, radius + borderWidth / 2, innerColor);

            //画外环
            drawRing(canvas, radius + borderWidth + borderWidth / 2, outerColor);

        } else if (innerColor != noColor && outerColor == noColor) {
            int minView = viewWidth >= viewHeight ? viewHeight : viewWidth;
            // One ring: with the same numbers, radius is 90 and the ring, centred on 95, covers
            // 90–100. An odd border loses half a pixel to the integer division.
            radius = minView / 2 - borderWidth;

            //画内环
            drawRing(canvas, radius + borderWidth / 2, innerColor);
        } else if (innerColor == noColor && outerColor != noColor) {
            int minView = viewWidth >= viewHeight ? viewHeight : viewWidth;
            radius = minView / 2 - borderWidth;

            //画外环
            drawRing(canvas, radius + borderWidth / 2, outerColor);
        } else {
            int minView = viewWidth >= viewHeight ? viewHeight : viewWidth;
            // With no rings, the image fills the smaller side of the view.
            radius = minView / 2;
        }

        //圆形图片的直径
        int diameter = radius * 2;

        int width = img.getWidth();
        int height = img.getHeight();

        //1.将图片“裁成不多余的正方形”
        if (height > width) {
            // A taller image keeps its vertical middle: a 100x160 image is cut from y = 30 to a
            // 100x100 square.
            img = Bitmap.createBitmap(img, 0, (height - width) / 2, width, width);
        } else if (height < width) {
            img = Bitmap.createBitmap(img, (width - height) / 2, 0, height, height);
        }

        // If the border is large enough to make the radius zero or negative, createScaledBitmap is
        // asked for a non-positive size and throws IllegalArgumentException.
        if (img.getWidth() != diameter || img.getHeight() != diameter) {
            img = Bitmap.createScaledBitmap(img, diameter, diameter, true);
        }

        //2.将正方形图片“裁切成圆图“
        final Paint paint = new Paint();
        Bitmap roundBitmap1 = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(roundBitmap1);
        Rect rect = new Rect(0, 0, img.getWidth(), img.getHeight());
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas1.drawARGB(0, 0, 0, 0);
        // An opaque circle is drawn first; with SRC_IN set next, the image's pixels are kept only
        // where that circle has alpha.
        canvas1.drawCircle(img.getWidth() / 2, img.getHeight() / 2, img.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas1.drawBitmap(img, rect, rect, paint);

        // The circle is offset by the radius from the view centre, the same centre drawRing uses,
        // so the image sits inside the rings.
        int left = viewWidth / 2 - radius;
        int top = viewHeight / 2 - radius;
        canvas.drawBitmap(roundBitmap1, left, top, null);
    }

    /**
     * 画圆环的方法
     */
    public final void drawRing(Canvas canvas, int radius, int color) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        // The stroke is centred on the given radius, so half the border width lies on each side of
        // it.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
    }
}
