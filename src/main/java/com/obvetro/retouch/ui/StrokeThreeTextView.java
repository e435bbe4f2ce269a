/*
 * Draws text up to three times per frame: a 10-pixel outer stroke, a 5-pixel centre stroke, then a
 * fill. Each pass changes the shared TextPaint and the text colour and calls TextView's onDraw, so
 * later passes paint over earlier ones and the wider stroke shows as an outer band. A colour of 0
 * skips that stroke, and with the flag off, TextView draws once with whatever the paint holds.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokeThreeTextView extends TextView {
    public int innerColor = Color.WHITE;
    public int outerColor = Color.WHITE;
    public int centerColor = Color.WHITE;
    //是否绘制三色描边
    public boolean bDrawSideLine = true;
    /**
     * getPaint returns the paint TextView itself draws with, so changing it changes what
     * super.onDraw renders.
     */
    public final TextPaint textPaint = getPaint();

    public StrokeThreeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (bDrawSideLine) {
            //draw outer stroke
            if (outerColor != 0) {
                super.setTextColor(outerColor);
                // 设置描边粗细
                textPaint.setStrokeWidth((float) 10);
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setFakeBoldText(true);
                super.onDraw(canvas);
            }
            //draw center stroke
            if (centerColor != 0) {
                super.setTextColor(centerColor);
                textPaint.setStrokeWidth((float) 5);
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setFakeBoldText(true);
                super.onDraw(canvas);
            }
            //draw inner color
            super.setTextColor(innerColor);
            textPaint.setStrokeWidth((float) 0);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setFakeBoldText(false);
        }
        super.onDraw(canvas);
    }

    //setter...接口
    public void setmInnerColor(int innerColor) {
        // None of the setters invalidates the view, so a change shows on the next redraw.
        this.innerColor = innerColor;
    }

    public void setmOuterColor(int outerColor) {
        this.outerColor = outerColor;
    }

    public void setmCenterColor(int centerColor) {
        this.centerColor = centerColor;
    }

    public void setM_bDrawSideLine(boolean bDrawSideLine) {
        this.bDrawSideLine = bDrawSideLine;
    }
}
