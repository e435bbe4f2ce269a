/*
 * Draws a rounded, accent-coloured pill. While playing is false it shows a scaled play icon; while
 * it is true it shows a row of 21 animated white bars. WaveHandler drives the bar heights: message
 * 3 resets the offset and sends message 4. Message 4 writes a seven-value height window into the
 * bars, slides it one slot left, invalidates, and resends itself every 100 ms while playing is
 * true. onSizeChanged supplies the centre and width that onDraw depends on. The constructor starts
 * a thread running a NumberMemoryWrongTask with this view and 3, and the handler field is not
 * created in this class.
 */
package com.obvetro.retouch.activity.repair.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.obvetro.retouch.activity.repair.NumberMemoryWrongTask;

import com.obvetro.retouch.R;

import java.util.ArrayList;
import java.util.Random;

public class PlayWaveformView extends View {
    /**
     * A peak that slides across the bars; bars outside the window get height 10.
     */
    public static final int[] waveHeights = {15, 20, 25, 30, 25, 20, 15}; // 窗口大小为7
    public int centerX, centerY;
    public final int barWidth = 10;
    public final int barSpacing = 10;
    public int cornerRadius = 10;
    public int viewWidth = 0;
    public final ArrayList<WaveBar> bars = new ArrayList<>();
    public final Bitmap icon;
    private final BounceInterpolator moveInterpolator =  new BounceInterpolator();
    public WaveHandler handler;
    public int waveOffset = 0;

    public boolean playing = false;

    public final Paint whitePaint;
    public final Paint accentPaint;


    public PlayWaveformView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.voice_wave_play);

        whitePaint = new Paint();
        whitePaint.setColor(Color.parseColor("#FFFFFF")); // 波浪颜色
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setStrokeCap(Paint.Cap.ROUND);
        whitePaint.setStrokeJoin(Paint.Join.ROUND);

        accentPaint = new Paint();
        accentPaint.setColor(Color.parseColor("#D8A182")); // 颜色
        accentPaint.setStyle(Paint.Style.FILL);
        accentPaint.setStrokeCap(Paint.Cap.ROUND);
        accentPaint.setStrokeJoin(Paint.Join.ROUND);
        accentPaint.setAntiAlias(true);

        // Converts 10 dp to pixels, rounded to nearest; for example, density 3.0 gives 30.5, which
        // truncates to 30.
        cornerRadius = (int) (cornerRadius * context.getResources().getDisplayMetrics().density + 0.5f);

        bars.clear();
        float[] factors = {0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.5f, 0.3f, 0.5f, 0.8f, 1f, 0.8f, 0.5f, 0.3f, 0.5f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f};

        // Each bar's starting height is factor × 20, for example 0.5 gives 10 and 0.2 gives 4.
        // Since i stays below 21, i % 21 is just i. The smallest height is 4, so nextInt always
        // gets a positive bound.
        for (int i = 0; i < 21; i++) { // 绘制 21 个矩形
            int height = (int) (factors[i % 21] * 20);
            // The rect is centred on the origin and 10 px wide (-5 to 5); halving with integers
            // means a height of 6 spans -3 to 3.
            RectF rect = new RectF(-barWidth / 2, -height / 2, + barWidth / 2, height / 2); // 初始 rect
            WaveBar bar = new WaveBar();
            bar.rect = rect;
            bar.height = new Random().nextInt(height);
            bars.add(bar);
        }


        new Thread(new NumberMemoryWrongTask(this, 3)).start();


    }



    @Override
    public final void onDraw(Canvas canvas) {


        if(playing){
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.drawRoundRect(-viewWidth /2, -centerY, viewWidth /2, centerY, cornerRadius, cornerRadius, accentPaint);
            // With 21 bars, l = 10, so shifting left by 10 × 20 = 200 px puts bar 10 at the
            // centre, and each bar then steps 20 px right.
            final float l = 1.0f * (bars.size() - 1) / 2;
            canvas.translate(-1.0f * (l * (barWidth + barSpacing)), 0);
            for (int i = 0; i < bars.size(); i++) {//移动

                WaveBar waveBar = bars.get(i);

                canvas.drawRoundRect(waveBar.rect, 5, 5, whitePaint);

                canvas.translate((barWidth + barSpacing), 0);
            }
            canvas.restore();
        } else {

            canvas.translate(centerX, centerY);
            canvas.drawRoundRect(-viewWidth /2, -centerY, viewWidth /2, centerY, cornerRadius, cornerRadius, accentPaint);


            // The larger of the two half-size ratios is used and then halved. For example, a
            // 400×100 view with a 50×50 icon gives ratios 4 and 1, so the icon is drawn at 100×100
            // and centred.
            float ratioX = (float) centerX / icon.getWidth();
            float ratioY = (float) centerY / icon.getHeight();

// 选择较大的缩放比例
            float ratio = Math.max(ratioX, ratioY);

// 计算缩放后的图片尺寸
            float newWidth = icon.getWidth() * ratio / 2;
            float newHeight = icon.getHeight() * ratio / 2;
            // A new scaled bitmap is made on every idle draw.
            Bitmap scaleAlphaPhoto = Bitmap.createScaledBitmap(icon, Math.round(newWidth), Math.round(newHeight), true);
            canvas.drawBitmap(scaleAlphaPhoto, -newWidth / 2, -newHeight / 2, new Paint());

        }





    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw uses these sizes, and until the first size change they stay 0.
        viewWidth = w;
        centerX = w / 2;
        centerY = h / 2;
    }

    /**
     * height is what the handler writes into the rect's top and bottom; onDraw draws only the
     * rect.
     */
    public static final class WaveBar {
        public RectF rect;
        public int height;
    }


    /**
     * An inner class, so it reads and writes the enclosing view's bars, waveOffset and playing.
     */
    public final class WaveHandler extends Handler {

        public WaveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void dispatchMessage(@NonNull Message msg) {
            switch (msg.what){
                case 3: {
                    // 初始偏移量设置为数组末尾

                    waveOffset = bars.size() - 1;
                    sendEmptyMessage(4);
                    break;
                }

                case 4:{
                    for (int i = 0; i < bars.size(); i++) {
                        WaveBar waveBar = bars.get(i);
                        // Trace: at offset 20, only bar 20 gets waveHeights[0] = 15 and the other
                        // bars get 10. At offset 19, bars 19 and 20 get 15 and 20. At offset -6,
                        // only bar 0 gets waveHeights[6] = 15.
                        int idx = i - waveOffset; // 计算当前条应该显示的高度值
                        if(idx >= 0 &&idx< waveHeights.length) {
                            waveBar.height = waveHeights[idx];
                        } else {
                            waveBar.height = 10;
                        }


                        // Integer halving, so height 25 spans -12 to 12.
                        waveBar.rect.top = -waveBar.height / 2;
                        waveBar.rect.bottom = waveBar.height / 2;
                    }
                    // 更新偏移量
                    waveOffset--;
                    // Once the window has fully left on the left side (offset -7), it restarts at
                    // the right edge.
                    if(waveOffset == -waveHeights.length) {
                        waveOffset = bars.size() - 1; // 周期性重置
                    }
                    invalidate();

                    // Clearing any queued tick first keeps at most one tick pending, even if
                    // message 4 was sent twice.
                    removeMessages(4);
                    // When playing is false the loop stops; a new message 3 or 4 is needed to
                    // start it again.
                    if(playing){

                        sendEmptyMessageDelayed(4, 100);
                    }
                    break;
                }
            }
        }

    }
}
