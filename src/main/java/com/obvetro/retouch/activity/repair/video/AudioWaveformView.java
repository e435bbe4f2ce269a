/*
 * Draws a filled circle with either a scaled icon (idle) or a countdown number and a row of 21
 * rounded bars (while isAnimating is true), and animates the bars through messages sent to the
 * nested WaveHandler. Message 1 steps a bounce animation about every 16 ms, message 3 takes a
 * volume and switches between that bounce mode and a scrolling mode, message 4 scrolls the
 * HEIGHT_TABLE pattern across the bars every 100 ms, and message 5 counts remainingSeconds down
 * once a second. The handler rewrites the bars' bounds and onDraw paints them.
 */
package com.obvetro.retouch.activity.repair.video;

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
import com.obvetro.retouch.activity.repair.NumberMemoryWrongTask;

import java.util.ArrayList;
import java.util.Random;

import app.util.DeviceUtils;

public class AudioWaveformView extends View {
    // 滚动时的高度表
    public static final int[] HEIGHT_TABLE = new int[]{
            15, 20, 25, 30, 25, 20, 15
    };
    /**
     * Shared with the handler's message 1, where it maps a bar's linear progress between 0 and 1
     * onto a bouncing curve.
     */
    public final BounceInterpolator interpolator;
    public final int barWidth = 10; // 单个Bar的宽度
    public final int barGap = 10; // Bar间距
    public final ArrayList<Bar> bars = new ArrayList<>();
    public final Paint barPaint;
    public final Paint circlePaint;
    public final Paint textPaint;
    public WaveHandler handler;
    public int centerX;
    public int centerY;
    public int radius;
    public int remainingSeconds;
    public final int baseDuration = 100; // 基础动画时长(ms)
    /**
     * During scrolling, the index of the bar that HEIGHT_TABLE[0] lands on; it starts at the last
     * bar and drops by one per step.
     */
    public int scrollOffset = 0; // 滚动偏移
    /**
     * Set by message 3 when the volume is below 30 and cleared otherwise; message 4 stops
     * rescheduling once it is false.
     */
    public boolean isSpeaking = false; // 说话检测标志
    public final Bitmap icon;
    public boolean isAnimating = false;

    public AudioWaveformView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 高度比例表(21项)
        float[] heightRatios = new float[]{
                0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.5f, 0.3f, 0.5f, 0.8f, 1.0f, 0.8f, 0.5f, 0.3f, 0.5f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f
        };
        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.video_transcribe_icon);
        barPaint = new Paint();
        barPaint.setColor(Color.parseColor("#FFFFFF"));
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#D8A182"));
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setAntiAlias(true);
        // 初始化插值器
        interpolator = new BounceInterpolator();

        float density = context.getResources().getDisplayMetrics().density;
        // 初始化画笔
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DeviceUtils.dpToPx(15));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Path path = new Path();
        // 初始化数据
        bars.clear();
        // Each bar's height comes from its ratio: baseHeight = (int)(20 * ratio), so 0.2 gives 4
        // px and 1.0 gives 20 px, with bounds centred on the origin.
        for (int i = 0; i < 21; i++) {
            float ratio = heightRatios[i];
            int baseHeight = (int) (20 * ratio);
            RectF rectF = new RectF(
                    -barWidth / 2,
                    -baseHeight / 2,
                    barWidth / 2,
                    baseHeight / 2
            );
            Bar bar = new Bar();
            bar.maxHeight = baseHeight;
            bar.bounds = rectF;
            // nextInt needs a positive bound; the smallest ratio, 0.2, gives baseHeight 4, so that
            // bar starts at a height of 0 to 3.
            bar.height = new Random().nextInt(baseHeight);
            bar.scale = ratio;
            // Lower bars get longer half-cycles: ratio 0.2 gives 500 ms, ratio 1.0 gives 100 ms.
            bar.duration = (int) ((1 / ratio) * baseDuration);
            bars.add(bar);
        }
        // Starts a separate thread running NumberMemoryWrongTask with this view and the value 6 as
        // soon as the view is constructed.
        new Thread(new NumberMemoryWrongTask(this, 6)).start();
    }

    // 单个Bar的状态
    public static final class Bar {
        public RectF bounds;
        public int height;
        public boolean rising = true;
        public int maxHeight;
        public float scale = 1.0f;
        public float progress = 0.0f;
        public int duration = 0;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (isAnimating) {
            canvas.save();
            // 绘制圆形
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            // 绘制文本
            canvas.drawText(remainingSeconds + "", centerX, (float) (centerY * 1.7), textPaint);
            // 移动画布中心
            canvas.translate(getWidth() / 2, getHeight() / 2);
            // 绘制所有Bar
            float x = -1 * (bars.size() - 1) * 1f / 2 * (barWidth + barGap);
            // With 21 bars x = -(20 / 2) * 20 = -200, so the first bar is drawn 200 px left of
            // centre and the last 200 px right.
            canvas.translate(x, 0);
            for (Bar bar : bars) {
                canvas.drawRoundRect(bar.bounds, 5, 5, barPaint);
                canvas.translate(barWidth + barGap, 0);
            }
            canvas.restore();
        } else {
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            //缩放Bitmap
            float scale = Math.max((float) centerX / icon.getWidth(), (float) centerY / icon.getHeight());
            // The scale is the larger of the two ratios, so the icon covers at least half the view
            // each way; a 400x400 view and a 100x50 icon give max(2, 4) = 4, a 400x200 bitmap.
            int scaledWidth = Math.round(icon.getWidth() * scale);
            int scaledHeight = Math.round(icon.getHeight() * scale);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(icon, scaledWidth, scaledHeight, true);
            // A new scaled copy is made on every idle draw and placed with its top-left corner at
            // a quarter of the view's width and height.
            canvas.drawBitmap(scaledBitmap, centerX / 2, centerY / 2, new Paint());
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        radius = Math.max(getWidth(), getHeight()) / 2;
    }

    // 消息处理器
    public final class WaveHandler extends Handler {
        public WaveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void dispatchMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1: // 动画更新
                    for (Bar bar : bars) {
                        // Each tick adds 16 ms of progress: a 100 ms bar advances 0.16 per tick
                        // and flips on the 7th tick, a 500 ms bar on the 32nd.
                        float progress = 16f / bar.duration + bar.progress;
                        float interpolate = interpolator.getInterpolation(progress);
                        // When rising is true the height goes from maxHeight down toward 0 as the
                        // interpolated value climbs to 1; otherwise it climbs from 0 to maxHeight.
                        int animHeight = (int) (bar.rising ? (1 - interpolate) * bar.maxHeight : interpolate * bar.maxHeight);
                        if (progress >= 1) {
                            bar.rising = !bar.rising;
                            bar.progress = 0;
                        } else {
                            bar.progress = progress;
                        }
                        // Heights are floored at 10 px so no bar vanishes.
                        animHeight = Math.max(animHeight, 10);
                        bar.bounds.top = -animHeight * 1f / 2;
                        bar.bounds.bottom = animHeight * 1f / 2;
                        bar.height = animHeight;
                    }
                    invalidate();
                    // Dropping queued 1 messages before reposting keeps a single 16 ms loop even
                    // when message 3 has also scheduled one.
                    removeMessages(1);
                    if (isAnimating) {
                        sendEmptyMessageDelayed(1, 1000 / 60);
                    }
                    break;
                case 3: // 音量检测
                    int volume = (int) msg.obj;
                    if (volume < 30) {
                        if (!isSpeaking) {
                            isSpeaking = true;
                            scrollOffset = bars.size() - 1;
                            sendEmptyMessage(4);
                        }
                    } else {
                        isSpeaking = false;
                        removeMessages(4); // 停止滚动
                        // 按音量重新开始波动动画
                        for (Bar bar : bars) {
                            bar.progress = 0;
                            bar.rising = false;
                            // The new peak follows the volume: a bar with ratio 1.0 at volume 60
                            // peaks at 60 px, one with ratio 0.2 at 12 px.
                            bar.maxHeight = (int) (bar.scale * volume);
                        }
                        if (isAnimating) {
                            sendEmptyMessageDelayed(1, 1000 / 60);
                        }
                    }
                    break;
                case 4: // 滚动动画
                    if (!isSpeaking) return;
                    removeMessages(1);  // 清除波动动画消息
                    // 更新Bar队列位置
                    for (int i = 0; i < bars.size(); i++) {
                        Bar bar = bars.get(i);
                        // With scrollOffset 20 only bar 20 gets HEIGHT_TABLE[0] = 15 and every
                        // other bar gets 10; each step moves the pattern one bar to the left.
                        int tableIndex = i - scrollOffset;
                        if (tableIndex >= 0 && tableIndex < HEIGHT_TABLE.length) {
                            bar.height = HEIGHT_TABLE[tableIndex];
                        } else {
                            bar.height = 10;
                        }
                        bar.bounds.top = -bar.height / 2;
                        bar.bounds.bottom = bar.height / 2;
                    }
                    scrollOffset = scrollOffset - 1;
                    // 高度表完全滚出后从末尾重新开始
                    if (scrollOffset == -HEIGHT_TABLE.length) {
                        // At -7 even bar 0 has index 7, past the table, so the pattern has left
                        // the row and restarts at the last bar.
                        scrollOffset = bars.size() - 1;
                    }
                    invalidate();
                    removeMessages(4);
                    sendEmptyMessageDelayed(4, 100);
                    break;
                case 5: // 秒数走动
                    remainingSeconds--;
                    removeMessages(5);
                    // The countdown stops rescheduling once it reaches 0 or animation ends.
                    if (isAnimating && remainingSeconds > 0) {
                        sendEmptyMessageDelayed(5, 1000);
                    }
                    break;
            }
        }
    }
}
