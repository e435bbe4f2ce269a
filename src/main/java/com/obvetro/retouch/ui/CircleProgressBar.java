/*
 * Draws a progress ring: a full grey circle, a coloured arc that starts at the top and sweeps
 * clockwise in proportion to progress out of maxProgress, and the whole-number percentage in white
 * at the centre. setProgress stores the value as given and redraws, so any range checks are left
 * to the caller.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    public Paint backgroundPaint;
    public Paint progressPaint;
    public Paint textPaint;

    public float progress = 0;
    public final int maxProgress = 100;
    public final float strokeWidth = 20f;

    public RectF arcRect;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs );

        // 初始化画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(0xFFC0C0C0); // 底圆颜色（灰色）
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(0xFF018577); // 进度弧颜色
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE); // 文字颜色白色
        textPaint.setTextSize(40f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        arcRect = new RectF();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is subtracted so the stroke stays inside the view; e.g. a 200x200 view
        // gives radius 100 - 10 = 90.
        float radius = Math.min(cx, cy) - strokeWidth / 2;

        // 画灰色底圆
        canvas.drawCircle(cx, cy, radius, backgroundPaint);

        // 设置顺时针进度弧形范围
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // E.g. progress 25 sweeps 90 degrees.
        float sweepAngle = progress * 360 / maxProgress;

        // 从-90度（顶部）开始顺时针画进度弧
        canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);

        // 文字显示百分比
        String text = String.format("%d%%", (int)(progress / maxProgress  * 100));
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text is centred vertically on cy.
        float textHeight = textPaint.descent() + textPaint.ascent();
        canvas.drawText(text, cx, cy - textHeight / 2f, textPaint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
