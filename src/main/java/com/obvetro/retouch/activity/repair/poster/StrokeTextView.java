/*
 * Draws outlined text by painting every frame twice through TextView. The first pass is a 5 px
 * fake-bold stroke in the outer colour, and the second is a normal fill in the inner colour on
 * top.
 */
package com.obvetro.retouch.activity.repair.poster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokeTextView extends TextView {
    public int innerColor = Color.WHITE;//内部颜色
    public int outerColor = Color.WHITE;//外部颜色
    public boolean drawSideLine = true;
    public final TextPaint paint;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = this.getPaint(); // 获取TextPaint
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (drawSideLine) {
            // A transparent outer colour skips the stroke pass, so only the fill is drawn.
            if (outerColor != Color.TRANSPARENT) {
                super.setTextColor(outerColor);
                paint.setStrokeWidth(5);
                paint.setStyle(Paint.Style.STROKE);
                paint.setFakeBoldText(true);
                super.onDraw(canvas);
            }

            // The paint is set back to fill before the final draw. With drawSideLine false this
            // block is skipped, and the text is drawn with whatever colour and style the paint
            // last held.
            super.setTextColor(innerColor);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setFakeBoldText(false);
        }
        super.onDraw(canvas);
    }

    public void setmInnerColor(int innerColor) {
        this.innerColor = innerColor;
    }

    public void setmOuterColor(int outerColor) {
        this.outerColor = outerColor;
    }

    public void setM_bDrawSideLine(boolean drawSideLine) {
        this.drawSideLine = drawSideLine;
    }
}
