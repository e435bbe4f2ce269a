/*
 * Draws one bitmap eight times as a grid of four columns and two rows, sized from the view's
 * width, and can render itself into a new bitmap. A caller sets bitmap and aspectRatio before
 * measuring; onMeasure derives cell size, spacing and total height, and creates scaledBitmap once,
 * which onDraw and getBitmapFromView both need.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class PhotoWallView extends View {

    public Bitmap scaledBitmap;
    public Bitmap bitmap;
    public int cellWidth; // 每张图片的宽度
    public int cellHeight; // 每张图片的高度
    public float aspectRatio; // 图片宽高比
    public int spacing; // 图片之间的最小间距
    public int startOffset; // 起始位置的纵向偏移量

    public PhotoWallView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Returns null until onMeasure has made scaledBitmap, or when the size is still not positive
     * after measuring.
     */
    public Bitmap getBitmapFromView() {


        if (scaledBitmap == null) {
            return null;
        }
        int width = getWidth();
        int height = getHeight();

        // 确保 view 已经完成布局
        if (width <= 0 || height <= 0) {
            // Width is the scaled bitmap's width times 5, which onMeasure divides by 5 to get the
            // same cell width back; the view is then laid out at 0,0.
            int measuredWidth = View.MeasureSpec.makeMeasureSpec(scaledBitmap.getWidth() * (4 + 1), View.MeasureSpec.EXACTLY);
            int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            measure(measuredWidth, measuredHeight); // 测量 view 的宽高
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            layout(0, 0, width, height); // 布局 view
        }

        // 创建一个新的 Bitmap 保存 view 的内容
        if (width > 0 && height > 0) {
            // A new ARGB_8888 bitmap on each call, filled white first so transparent areas come
            // out white.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE); // 设置画布背景色, 避免透明

            // 将 View 内容绘制到 Canvas 上
            draw(canvas);

            return bitmap;
        }
        return null;
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (scaledBitmap == null) {
            return;
        }

        int imageIndex = 0;
        int cols = 4; // 每行的图片数
        int rows = 2; // 总行数

        // The outer loop steps x across the four columns and the inner loop steps y over the two
        // rows, for 8 draws.
        for (int row = 0; row < cols; row++) {

            for (int col = 0; col < rows; col++) {
                if (imageIndex >= 10) break;

                // 使用相同的图片重复绘制
                int x = spacing + row * (cellWidth + spacing);
                // With width 1000, cell 200 and spacing 40, x runs 40, 280, 520, 760, and the last
                // cell ends 40 px from the right edge.
                int y = startOffset + col * (cellHeight + spacing);
                canvas.drawBitmap(scaledBitmap, x, y, null);
                imageIndex++;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int imagesPerRow = 4; // 每行的图片数

        // 计算图片大小和间距
        cellWidth = width / (imagesPerRow + 1); // 图片宽度
        // aspectRatio is width over height: cellWidth 200 with aspectRatio 0.8 gives a 250 px tall
        // cell.
        cellHeight = (int) (cellWidth / aspectRatio); // 根据宽高比计算高度

        spacing = cellWidth / 5; // 最小间距是图片宽度的 1/5


        // The scaled copy is made once; a later measure with another width recomputes the cell
        // size but keeps the existing scaledBitmap.
        if (bitmap != null && scaledBitmap == null) {
            // 生成缩放后的 Bitmap
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, cellWidth, cellHeight, true);
            startOffset = spacing;
        }

        // 计算控件高度
        int height = cellHeight * 2 + spacing * 3;

        // Forces the spec's width and the computed height as exact, e.g. cellHeight 200 and
        // spacing 40 give 2×200 + 3×40 = 520 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
