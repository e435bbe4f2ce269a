/*
 * Plays a wipe from a front picture to a back picture. The back is drawn whole and the front only
 * to the right of a moving offset, so the back is uncovered from left to right a few pixels per
 * frame. At the first draw with both bitmaps set, they are cropped and scaled once to the view
 * size; a non-zero scale marks this as done. Each animating draw calls invalidate to get the next
 * frame, and drawing happens only while running and canCut are both true.
 */
package com.obvetro.retouch.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.ImageUtils2;

/**
 * 自动剪切显示图片
 */
public class AutoWipePicView extends View {
    public int viewWidth = 0;
    public int viewHeight = 0;
    public final int wipeStep = 3; //显示步长,即滑动步长像素大小，越大滑动越快
    public int wipeOffset = 0; //当前展示的位移偏差
    public boolean loop = true; //是否重复显示
    public Bitmap frontBitmap = null; //前景图
    public Bitmap backBitmap = null; //背景图
    public float scale = 0;
    public boolean canCut = true; //是否允许剪切显示
    public boolean running = true; //是否正在显示

    public AutoWipePicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view size is cached from the first draw, so later size changes do not reach the
        // scaling or the wipe.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
        if (frontBitmap != null && backBitmap != null) {
            if (scale == 0) {
                float wScale = viewWidth * 1.0f / frontBitmap.getWidth();
                float hScale = viewHeight * 1.0f / frontBitmap.getHeight();
                // With cutting, the larger factor makes the image cover the view and the overflow
                // is cropped; without it, the smaller factor fits the whole image inside.
                if (canCut) {
                    scale = Math.max(wScale, hScale);
                } else {
                    scale = Math.min(wScale, hScale);
                }
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);

                if (canCut) {
                    // When the width needs more scaling, the height is cut instead: cutHeight is
                    // the source height that matches the view's aspect at the source width, taken
                    // from the vertical centre. The back bitmap is cut with the front's numbers,
                    // so both are expected to share dimensions.
                    if (wScale > hScale) {
                        int cutHeight = viewHeight * frontBitmap.getWidth() / viewWidth;
                        this.frontBitmap = ImageUtils2.cropBitmap(this.frontBitmap, 0, (this.frontBitmap.getHeight() - cutHeight) / 2, this.frontBitmap.getWidth(), cutHeight, false);
                        this.backBitmap = ImageUtils2.cropBitmap(this.backBitmap, 0, (this.backBitmap.getHeight() - cutHeight) / 2, this.backBitmap.getWidth(), cutHeight, false);
                        this.frontBitmap = ImageUtils2.scaleBitmapToSize(this.frontBitmap, this.frontBitmap.getWidth() * wScale, this.frontBitmap.getHeight() * wScale);
                        this.backBitmap = ImageUtils2.scaleBitmapToSize(this.backBitmap, this.backBitmap.getWidth() * wScale, this.backBitmap.getHeight() * wScale);
                    } else {
                        // Example: a 600x600 source in a 300x600 view gives wScale 0.5 and hScale
                        // 1. So cutWidth = 300*600/600 = 300, taken from x = 150, and scaling by 1
                        // leaves 300x600.
                        int cutWidth = viewWidth * frontBitmap.getHeight() / viewHeight;
                        this.frontBitmap = ImageUtils2.cropBitmap(this.frontBitmap, (this.frontBitmap.getWidth() - cutWidth) / 2, 0, cutWidth, this.frontBitmap.getHeight(), false);
                        this.backBitmap = ImageUtils2.cropBitmap(this.backBitmap, (this.backBitmap.getWidth() - cutWidth) / 2, 0, cutWidth, this.backBitmap.getHeight(), false);
                        this.frontBitmap = ImageUtils2.scaleBitmapToSize(this.frontBitmap, this.frontBitmap.getWidth() * hScale, this.frontBitmap.getHeight() * hScale);
                        this.backBitmap = ImageUtils2.scaleBitmapToSize(this.backBitmap, this.backBitmap.getWidth() * hScale, this.backBitmap.getHeight() * hScale);
                    }
                } else {
                    if (wScale < hScale) {
                        this.frontBitmap = ImageUtils2.scaleBitmapToSize(this.frontBitmap, frontBitmap.getWidth() * wScale, frontBitmap.getHeight() * wScale);
                        this.backBitmap = ImageUtils2.scaleBitmapToSize(this.backBitmap, backBitmap.getWidth() * wScale, backBitmap.getHeight() * wScale);
                    } else {
                        this.frontBitmap = ImageUtils2.scaleBitmapToSize(this.frontBitmap, frontBitmap.getWidth() * hScale, frontBitmap.getHeight() * hScale);
                        this.backBitmap = ImageUtils2.scaleBitmapToSize(this.backBitmap, backBitmap.getWidth() * hScale, backBitmap.getHeight() * hScale);
                    }
                }

            }

            if (running) {
                if (canCut) {
                    canvas.drawBitmap(this.backBitmap, 0, 0, null);
                    // The front crop starts wipeOffset pixels in and is drawn at the same x, so
                    // its columns stay aligned with the back while its left part is removed. At
                    // wipeStep 3, a 300 px wide view takes 100 frames per pass.
                    canvas.drawBitmap(ImageUtils2.cropBitmap(frontBitmap, wipeOffset, 0, viewWidth - wipeOffset, viewHeight, false), wipeOffset, 0, null);
                    wipeOffset += wipeStep;
                    if (wipeOffset >= viewWidth) {
                        wipeOffset = 0;
                        // running takes loop's value, so a non-looping wipe stops after one pass;
                        // the invalidate below still requests one more draw.
                        running = loop;
                    }
                    invalidate();
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setCanCut(boolean canCut) {
        // Only triggers a redraw: the earlier scale is kept, so the choice between crop and fit is
        // fixed at the first scaling.
        this.canCut = canCut;
        invalidate();
    }
}
