/*
 * Custom view with two looks, chosen by the animating flag. When idle it draws a filled circle
 * with a white right-pointing triangle. When animating it draws five white bars over a rounded
 * rectangle. The constructor builds the bars from fixed height factors. AnimationHandler handles
 * message 1, reposting it every 16 ms while animating is true. On each tick it advances each bar's
 * progress through a bounce interpolator, rewrites that bar's rect height and invalidates the view
 * so onDraw paints the new sizes.
 */
package com.obvetro.retouch.activity.repair.chat.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvetro.retouch.R;

import app.brain.callbacks2.HistoryLoadTask;

import java.util.ArrayList;
import java.util.Random;

public class TimbreWaveformView extends View {
    /**
     * Bars sit barWidth + barGap = 10 px apart, center to center.
     */
    public final int barWidth = 5;
    public final int barGap = 5;
    // 画笔
    public final Paint barPaint;
    public final Paint backgroundPaint;
    public final Paint playPaint;

    // 动画相关变量
    public final BounceInterpolator interpolator;
    /**
     * The five bars are built once in the constructor; the handler mutates their rects in place
     * and onDraw only reads them.
     */
    public final ArrayList<Bar> bars = new ArrayList<>();
    public final int animDuration = 100;
    public final Bitmap icon;
    public int cornerRadius = 25;
    public AnimationHandler handler;
    public int viewWidth = 0;
    // 是否处于播放动画状态
    public boolean animating = false;
    // 播放三角形路径
    public final Path trianglePath;

    public TimbreWaveformView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 跳动效果插值器
        interpolator = new BounceInterpolator();
        // 柱形高度因子
        float[] heightFactors = {0.9f, 0.5f, 0.9f, 0.6f, 0.8f};
        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.age_video_stop2);
        barPaint = new Paint();
        barPaint.setColor(Color.parseColor("#FFFFFF"));
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeJoin(Paint.Join.ROUND);


        // 动画可视区背景
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#D8A182"));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeJoin(Paint.Join.ROUND);
        backgroundPaint.setAntiAlias(true);
        // 将 dp 转换为像素
        cornerRadius = (int) (context.getResources().getDisplayMetrics().density * 25 + 0.5f);

        playPaint = new Paint();
        playPaint.setColor(Color.parseColor("#FFFFFF"));
        playPaint.setStyle(Paint.Style.FILL);
        trianglePath = new Path();
        bars.clear();
        for (int i = 0; i < 5; i++) {
            float heightFactor = heightFactors[i];
            // Factor 0.9 gives 18 px, and factor 0.5 gives 10 px, which the handler's 10 px floor
            // pins so that bar never changes height.
            int maxHeight = (int) (20.0f * heightFactor);
            // Integer division makes the rect 4 px wide (-2 to 2) and, for maxHeight 18, 18 px
            // tall (-9 to 9), centered on the origin so onDraw only needs to translate.
            RectF rect = new RectF(-barWidth / 2, -maxHeight / 2, barWidth / 2, maxHeight / 2);
            Random random = new Random();
            int startHeight = random.nextInt(maxHeight);
            Bar bar = new Bar();
            bar.maxHeight = maxHeight;
            bar.rect = rect;
            // Shorter bars get longer durations: 0.9 gives (int) 111.1 = 111 ms per half cycle,
            // and 0.5 gives 200 ms.
            bar.duration = (int) (animDuration * (1.0f / heightFactor));
            bars.add(bar);
        }
        // 启动动画
        if (handler == null) {
            // handler is still null at this point, so the constructor always starts this thread,
            // handing it this view and the value 1.
            new Thread(new HistoryLoadTask(this, 1)).start();
        }
    }


    @Override
    public final void onDraw(Canvas canvas) {
        if (animating) {
                canvas.save();
                // Moves the origin to the view center so the background and bars are drawn
                // symmetrically.
                canvas.translate(getWidth() / 2, getHeight() / 2);
                canvas.drawRoundRect(-viewWidth / 2, -getHeight() / 2, viewWidth / 2, getHeight() / 2, cornerRadius, cornerRadius, backgroundPaint);
                // With five bars the pivot is 2.0, so shifting left by 2 * 10 = 20 px places the
                // bars at x = -20, -10, 0, 10, 20.
                float pivotIndex = (bars.size() - 1) * 1.0f / 2;
                canvas.translate(-pivotIndex * (barWidth + barGap), 0);
                for (Bar bar : bars) {
                    canvas.drawRoundRect(bar.rect, 5, 5, barPaint);
                    canvas.translate(barWidth + barGap, 0);
                }
                canvas.restore();
        } else {
            // 绘制圆形背景
            int centerX = canvas.getWidth() / 2;
            int centerY = canvas.getHeight() / 2;
            // The radius uses the larger side, so on a non-square view the circle extends past the
            // shorter edges.
            int radius = Math.max(canvas.getWidth(), canvas.getHeight()) / 2;
            canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

            // 计算图标缩放尺寸
            float scale = Math.max((float) centerX / icon.getWidth(), (float) centerY / icon.getHeight());
            int scaledIconWidth = Math.round(icon.getWidth() * scale);
            int scaledIconHeight = Math.round(icon.getHeight() * scale);

            trianglePath.reset();
            // For a 200x200 view (center 100,100) the points are (58,33), (175,100) and (58,167),
            // because centerX / 3 is integer division (33) before the 0.25 offset is added.
            trianglePath.moveTo(centerX / 3 + (float) (centerX * 0.25), centerY / 3);
            trianglePath.lineTo((float) (centerX * 1.75), centerY);
            trianglePath.lineTo(centerX / 3 + (float) (centerX * 0.25), centerY * 2 - centerY / 3);
            trianglePath.close();
            playPaint.setColor(0xFFFFFFFF);
            canvas.drawPath(trianglePath, playPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Kept for onDraw, which uses it as the width of the rounded background in animating mode.
        viewWidth = w;
    }

    public static final int MODE_IDLE = 0;

    public final class AnimationHandler extends Handler {

        public AnimationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void dispatchMessage(@NonNull Message msg) {
            // Only message 1 drives the animation; other message codes are ignored.
            if (msg.what == 1) {
                for (Bar bar : bars) {
                    // Assumes ticks 16 ms apart: with duration 111 the step is about 0.144, so a
                    // half cycle takes about seven ticks.
                    float step = 16.0f / bar.duration;
                    float newProgress = bar.progress + step;
                    float progress = interpolator.getInterpolation(newProgress);
                    // Height comes from newProgress before it wraps, so the tick that crosses 1.0
                    // uses the value at or past the end. Rising bars shrink from maxHeight toward
                    // zero, and the others grow toward maxHeight.
                    int height = bar.rising ? (int) (bar.maxHeight * (1.0f - progress)) : (int) (bar.maxHeight * progress);
                    // 更新动画进度
                    if (newProgress >= 1.0f) {
                        bar.rising = !bar.rising;
                        newProgress = 0.0f;
                    }
                    bar.progress = newProgress;
                    // The 10 px floor keeps each bar visible even when the interpolated height
                    // reaches zero.
                    height = Math.max(height, 10);
                    bar.rect.top = -1.0f * height / 2;
                    bar.rect.bottom = 1.0f * height / 2;
                }
                invalidate();
                // Clearing pending ticks before rescheduling leaves only the newly posted tick
                // queued. Once animating is false, nothing is reposted and the loop stops.
                removeMessages(1);
                if (animating) {
                    sendEmptyMessageDelayed(1, 16);
                }
            }
        }

    }

    /**
     * Per-bar animation state: rect is the shape drawn around the origin, progress runs from 0
     * toward 1 within the current half cycle, and rising picks whether the height falls or grows.
     */
    public static final class Bar {
        public RectF rect;
        public boolean rising = true;
        public float progress = 0.0f;
        public int duration = 0;
        public int maxHeight;
    }
}
