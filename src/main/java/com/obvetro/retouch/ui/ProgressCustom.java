/*
 * Draws a fixed 30 dp spinner of eight grey dots on a circle whose sizes rotate one step every 50
 * ms. The constructor places the dots once; onDraw sizes each dot from sequenceTable for the
 * current frame and posts a delayed message, and FrameHandler advances frame and invalidates,
 * which leads to the next onDraw. The loop continues only while the view keeps being drawn.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.DeviceUtils;

public class ProgressCustom extends View {

    public final int dotCount = 8;
    public final ArrayList dots = new ArrayList();
    public Paint paint;
    public final int[] dotColors = {0xccCCCCCC, 0xccCCCCCC, 0xccCCCCCC, 0xccCCCCCC, 0xccCCCCCC, 0xccCCCCCC, 0xccCCCCCC, 0xccCCCCCC};
    /**
     * Row f gives dot i the rank (i - f) mod 8, so the rank-7 dot, the largest, moves one place
     * forward each frame: dot 7 in frame 0, dot 0 in frame 1.
     */
    public final int[][] sequenceTable = {
            {0, 1, 2, 3, 4, 5, 6, 7},
            {7, 0, 1, 2, 3, 4, 5, 6},
            {6, 7, 0, 1, 2, 3, 4, 5},
            {5, 6, 7, 0, 1, 2, 3, 4},
            {4, 5, 6, 7, 0, 1, 2, 3},
            {3, 4, 5, 6, 7, 0, 1, 2},
            {2, 3, 4, 5, 6, 7, 0, 1},
            {1, 2, 3, 4, 5, 6, 7, 0}
    };
    public int frame = 0;
    public FrameHandler animHandler;
    /**
     * minRadius and radiusRange are the smallest and largest dot radii.
     */
    public float minRadius = DeviceUtils.dpToPx((float) 1);
    public float radiusRange = DeviceUtils.dpToPx((float) 3.5);
    public int width = DeviceUtils.dpToPx((float) 30);
    public int height = DeviceUtils.dpToPx((float) 30);

    public ProgressCustom(Context context, AttributeSet attrs) {
        super(context, attrs);

        Point center = new Point((int) (width / (float) 2), (int) (height / (float) 2));


        // Circle radius is half the width less the largest dot radius, 15 - 3.5 = 11.5 dp, so the
        // largest dots stay inside the 30 dp box.
        float radius = width / 2 - radiusRange;
        RectF rectF = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);

        Path path = new Path();
        path.addArc(rectF, 0, 360);

        PathMeasure pm = new PathMeasure(path, false);//计算路径的测量对象
        float length = pm.getLength();//获得当前路径的长度
        float[] mCurrentPosition = {0, 0};//当前点的实际位置

        for (int i = 0; i < dotCount; i++) {
            // Equal arc-length steps of length/8 place the dots 45° apart, starting at the arc's
            // 0° point; positions are truncated to whole pixels.
            pm.getPosTan(length * i / dotCount, mCurrentPosition, null);//获取当前位置
            Point point = new Point();
            point.x = (int) mCurrentPosition[0];
            point.y = (int) mCurrentPosition[1];
            dots.add(point);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        // Handler() binds to the looper of the thread running this constructor.
        animHandler = new FrameHandler(this);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < dotCount; i++) {
            paint.setColor(dotColors[i]);
            int sequence = sequenceTable[frame][i];

            // Rank 0 gives 1 dp and rank 7 gives 3.5 dp, in steps of 2.5/7 dp, truncated to whole
            // pixels.
            int radius = (int) (minRadius + (radiusRange - minRadius) / (dotCount - 1) * sequence);
            canvas.drawCircle(((Point) dots.get(i)).x, ((Point) dots.get(i)).y, radius, paint);
        }

        // hasMessages keeps at most one frame message pending even when the view is redrawn for
        // other reasons.
        if (!animHandler.hasMessages(0)) {
            animHandler.sendEmptyMessageDelayed(0, 50);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fixed 30×30 dp whatever the parent's spec.
        setMeasuredDimension(width, height);
    }

    public static final class FrameHandler extends Handler {
        /**
         * Weak reference so a pending message does not keep the view alive; once it is cleared,
         * the message does nothing.
         */
        public final WeakReference viewRef;


        public FrameHandler(ProgressCustom view) {
            this.viewRef = new WeakReference(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressCustom view = (ProgressCustom) this.viewRef.get();
            if (view != null && msg.what == 0) {
                // Wraps frame to 0..7, matching the eight rows of sequenceTable; 8 frames at 50 ms
                // make a 400 ms cycle.
                view.frame = (view.frame + 1) % 8;
                view.invalidate();
            }

        }
    }
}
