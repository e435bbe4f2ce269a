/*
 * Custom view that draws a rounded rectangle the full width of the view, with 21 small white
 * rounded bars centred inside it. The bars are animated by messages to WaveHandler. Code 1 steps
 * each bar's bounce every 16 ms. Code 3 takes a decibel level: below 30 it starts a pulse that
 * travels across the bars (code 4), otherwise it retargets every bar to scale × level and resumes
 * code 1. Code 4 moves the BAR_HEIGHTS shape one bar left every 100 ms while recording is true.
 * The handler calls invalidate(), which must run on the UI thread, so WaveHandler needs the main
 * looper.
 */
package com.obvetro.retouch.activity.repair.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.brain.callbacks2.TargetHideEndAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class WaveformView extends View {
    /**
     * The pulse shape used by code 4: seven heights in px, peaking at 30 in the middle.
     */
    public static final int[] BAR_HEIGHTS = {15, 20, 25, 30, 25, 20, 15};
    /**
     * Base period in ms; each bar's duration is this divided by its factor, so factor 1.0 gives
     * 100 and 0.5 gives 200.
     */
    public final int animationDuration;
    public int cornerRadius;
    public final BounceInterpolator interpolator;
    /**
     * True while the low-level pulse is running; code 4 stops rescheduling itself once this is
     * false.
     */
    public boolean recording;
    /**
     * Bar index that holds BAR_HEIGHTS[0] during the pulse, since code 4 computes p = i -
     * shiftIndex.
     */
    public int shiftIndex;
    public final Paint whitePaint;
    public final Paint yellowPaint;
    /**
     * Must be assigned before the first onSizeChanged, which sends code 1 to it.
     */
    public WaveHandler waveHandler;
    /**
     * Together with barWidth this gives a 20 px step between bar centres.
     */
    public final int barSpacing = 10;
    public final int barWidth = 10;
    public int waveWidth = 0;
    /**
     * Raw list of Bar objects, filled once in the constructor with 21 entries and never resized
     * here.
     */
    public final ArrayList bars = new ArrayList();

    public WaveformView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Per-bar scale, symmetric around the 1.0 at index 10; the loop reads exactly these 21
        // entries.
        float[] factors = {0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.5f, 0.3f, 0.5f, 0.8f, 1.0f, 0.8f, 0.5f, 0.3f, 0.5f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f};
        Paint paint = new Paint();
        this.whitePaint = paint;
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        Paint paint2 = new Paint();
        this.yellowPaint = paint2;
        paint2.setColor(Color.parseColor("#D8A182"));
        paint2.setStyle(Paint.Style.FILL);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setStrokeJoin(Paint.Join.ROUND);
        // Only the yellow paint enables anti-aliasing.
        paint2.setAntiAlias(true);
        this.interpolator = new BounceInterpolator();
        this.animationDuration = 100;
        this.cornerRadius = 15;
        this.shiftIndex = 0;
        this.recording = false;
        // Replaces the raw 15 with 15 dp converted to px and rounded, so a density of 2.0 gives
        // 30.
        this.cornerRadius = (int) ((context.getResources().getDisplayMetrics().density * 15.0f) + 0.5f);
        this.bars.clear();
        for (int i = 0; i < 21; i++) {
            float factor = factors[i];
            // The starting peak is 20 × factor, truncated, so factor 0.5 gives 10 and 1.0 gives
            // 20.
            int maxHeight = (int) (20.0f * factor);
            // The rect is centred on the origin, so onDraw only has to translate to each bar's
            // centre; a width of 10 spans -5 to 5.
            RectF rect = new RectF(-(this.barWidth / 2), -(maxHeight / 2), this.barWidth / 2, maxHeight / 2);
            Bar bar = new Bar();
            bar.targetHeight = maxHeight;
            bar.rect = rect;
            // nextInt needs a positive bound, and every maxHeight from these factors is at least
            // 4.
            bar.currentHeight = new Random().nextInt(maxHeight);
            bar.scale = factor;
            bar.duration = (int) ((1.0f / factor) * this.animationDuration);
            this.bars.add(bar);
        }
        new Thread(new TargetHideEndAction(this, 1)).start();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // waveWidth is the full view width after onSizeChanged and 0 before it, so the background
        // spans the view only once a size is known.
        canvas.drawRoundRect(-(this.waveWidth / 2), -(getHeight() / 2), this.waveWidth / 2, getHeight() / 2, this.cornerRadius, this.cornerRadius, this.yellowPaint);
        // Offset of the first bar centre from the middle: (21 − 1) / 2 = 10 steps of 20 px, or 200
        // px, so the bars span −200 to 200 around the centre.
        float totalWidth = ((this.bars.size() - 1) * 1.0f) / 2.0f;
        float barTotalWidth = this.barWidth + this.barSpacing;
        float startOffset = totalWidth * barTotalWidth;
        canvas.translate(-startOffset, 0.0f);
        Iterator it = this.bars.iterator();
        while (it.hasNext()) {
            Bar bar = (Bar) it.next();
            canvas.drawRoundRect(bar.rect, 5.0f, 5.0f, this.whitePaint);
            canvas.translate(barTotalWidth, 0.0f);
        }
        // restore() undoes both translations, including the running per-bar shift.
        canvas.restore();
    }

    @Override // android.view.View
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.waveWidth = w;
        // Each size change restarts the tick loop; code 1 removes any pending tick before posting,
        // so loops do not stack.
        this.waveHandler.sendEmptyMessage(1);
    }

    /**
     * Animation state for one bar. targetHeight is the peak, and progress runs from 0 to 1 in
     * steps of 16 / duration. growing flips each time progress reaches 1. Drawing reads only rect;
     * currentHeight just records the last height applied.
     */
    public static final class Bar {
        public int currentHeight;
        public int duration;
        public boolean growing;
        public float progress;
        public RectF rect;
        public float scale;
        public int targetHeight;

        public Bar() {
            this.growing = true;
            this.scale = 1.0f;
            this.progress = 0.0f;
            this.duration = 0;
        }
    }

    public final class WaveHandler extends Handler {
        public WaveHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public final void dispatchMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                Iterator it = WaveformView.this.bars.iterator();
                while (it.hasNext()) {
                    Bar bar = (Bar) it.next();
                    // Step per 16 ms tick: a duration of 100 gives 0.16, about 7 ticks per half
                    // cycle, and 500 gives 0.032.
                    float stepSize = 16.0f / bar.duration;
                    float newProgress = bar.progress + stepSize;
                    float interpolatedValue = WaveformView.this.interpolator.getInterpolation(newProgress);
                    // With growing set, the height is target × (1 − f), so it starts at the peak
                    // and falls toward 0; otherwise it rises from 0 toward the peak.
                    if (bar.growing) {
                        interpolatedValue = 1.0f - interpolatedValue;
                    }
                    int newHeight = (int) (bar.targetHeight * interpolatedValue);
                    // Reaching 1 flips the direction and resets progress, so each bar alternates
                    // falling and rising halves of about duration ms each.
                    if (newProgress >= 1.0f) {
                        bar.growing = !bar.growing;
                        bar.progress = 0.0f;
                    } else {
                        bar.progress = newProgress;
                    }
                    // A floor of 10 px keeps every bar visible: a target of 20 at f = 0.3 gives 6,
                    // which is drawn as 10.
                    int newHeight2 = Math.max(newHeight, 10);
                    bar.rect.top = (-newHeight2) * 1.0f * 0.5f;
                    bar.rect.bottom = newHeight2 * 1.0f * 0.5f;
                    bar.currentHeight = newHeight2;
                }
                WaveformView.this.invalidate();
                // Removing before re-posting keeps at most one code 1 pending, so extra triggers
                // from size changes or code 3 do not run parallel loops.
                removeMessages(1);
                sendEmptyMessageDelayed(1, 16L);
            }
            if (msg.what == 3) {
                // obj must be an Integer, or the cast throws ClassCastException.
                int decibel = ((Integer) msg.obj).intValue();
                // The first low level starts the pulse from the last bar; further low levels while
                // recording change nothing. Any pending code 1 is removed when code 4 first runs.
                if (decibel < 30) {
                    if (!WaveformView.this.recording) {
                        WaveformView.this.recording = true;
                        WaveformView.this.shiftIndex = WaveformView.this.bars.size() - 1;
                        sendEmptyMessage(4);
                        return;
                    }
                    return;
                }
                // A level of 30 or more ends the pulse and retargets every bar. For example, a
                // level of 50 gives the centre bar (scale 1.0) a target of 50 and the edge bars
                // (0.2) a target of 10. Resetting progress and growing makes each bar rise from 0
                // once the tick loop restarts.
                WaveformView.this.recording = false;
                removeMessages(4);
                Iterator it2 = WaveformView.this.bars.iterator();
                while (it2.hasNext()) {
                    Bar bar2 = (Bar) it2.next();
                    bar2.progress = 0.0f;
                    bar2.growing = false;
                    bar2.targetHeight = (int) (bar2.scale * decibel);
                }
                sendEmptyMessage(1);
            }
            if (msg.what == 4) {
                if (!WaveformView.this.recording) {
                    return;
                }
                // Stops the bounce ticks so they do not overwrite the pulse shape.
                removeMessages(1);
                for (int i = 0; i < WaveformView.this.bars.size(); i++) {
                    Bar bar3 = (Bar) WaveformView.this.bars.get(i);
                    // Example: shiftIndex 20 puts BAR_HEIGHTS[0] on bar 20, and every bar outside
                    // the seven-wide window gets 10.
                    int p = i - WaveformView.this.shiftIndex;
                    if (p >= 0 && p < WaveformView.BAR_HEIGHTS.length) {
                        bar3.currentHeight = WaveformView.BAR_HEIGHTS[p];
                    } else {
                        bar3.currentHeight = 10;
                    }
                    // Integer division happens before the float conversion, so a height of 25
                    // gives a top of −12 and a bottom of 12.
                    bar3.rect.top = (-bar3.currentHeight) / 2;
                    bar3.rect.bottom = bar3.currentHeight / 2;
                }
                WaveformView.this.shiftIndex--;
                // shiftIndex runs from 20 down to −6, the last step where any bar still falls in
                // the window; at −7 it wraps back to 20, so one pass is 27 frames, about 2.7 s.
                if (WaveformView.this.shiftIndex == -WaveformView.BAR_HEIGHTS.length) {
                    WaveformView.this.shiftIndex = WaveformView.this.bars.size() - 1;
                }
                WaveformView.this.invalidate();
                removeMessages(4);
                sendEmptyMessageDelayed(4, 100L);
            }
        }
    }
}
