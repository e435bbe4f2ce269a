/*
 * Draws a translucent white diagonal gradient over a fixed eight-point outline, blended with
 * LIGHTEN so it only brightens what lies beneath. The gradient, its matrix and the outline are
 * built once, on the first size change that gives a non-zero width. onDraw paints only while
 * running is true and that setup has happened. The animator runs 0 to 1 over 1000 ms and sends
 * updates to LightningAnimListener. When autoRun is true it repeats indefinitely, and a
 * LightningLayoutListener is registered on the view tree observer.
 */
package com.obvetro.retouch.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.dialog.LightningAnimListener;
import app.dialog.LightningLayoutListener;

public class LightningView extends View {

    public int viewWidth = 0;
    public int viewHeight = 0;
    public Paint paint;

    public ValueAnimator animator;
    public LinearGradient shader;
    public Path streakPath;
    public Matrix shaderMatrix;

    public boolean running = false;
    /**
     * Checked only in the constructor, where it still holds true. setAutoRun changes neither the
     * repeat count nor the registered listener.
     */
    public boolean autoRun = true;

    public LightningView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();

        animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new LightningAnimListener(this));
        if (autoRun) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            getViewTreeObserver().addOnGlobalLayoutListener(new LightningLayoutListener(this));
        }
    }

    public void setAutoRun(boolean autoRun) {
        this.autoRun = autoRun;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // shaderMatrix being non-null shows that onSizeChanged has built the gradient and the
        // path.
        if (running && shaderMatrix != null) {
            canvas.drawPath(streakPath, paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The guard makes setup run once; later resizes keep the first gradient and path. If the
        // first width is 0, viewWidth stays 0 and setup is retried on the next size change.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            if (viewWidth > 0) {

                // The gradient runs from (0,0) to (w/2,h): transparent at both ends, with
                // semi-opaque white between stops .35 and .7, clamped outside.
                shader = new LinearGradient(0, 0, viewWidth / 2, viewHeight,
                        new int[]{0x00ffffff, 0x73ffffff, 0x73ffffff, 0x73ffffff, 0x00ffffff},
                        new float[]{.2f, .35f, .5f, .7f, 1.0f},
                        Shader.TileMode.CLAMP);

                paint.setShader(shader);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));

                shaderMatrix = new Matrix();
                // Starts the gradient shifted two widths left and one height down, outside the
                // outline.
                shaderMatrix.setTranslate(-2 * viewWidth, +viewHeight);
                shader.setLocalMatrix(shaderMatrix);

                streakPath = new Path();
                // With integer division, w=400 and h=240 give (0,60), (100,0), (300,0), (400,60),
                // (400,100), (200,240), (0,100), then back to (0,60).
                streakPath.moveTo(0, h / 4);
                streakPath.lineTo(w / 4, 0);
                streakPath.lineTo(w * 3 / 4, 0);
                streakPath.lineTo(w, h / 4);
                streakPath.lineTo(w, h / 6 + h / 4);
                streakPath.lineTo(w / 2, h);
                streakPath.lineTo(0, h / 6 + h / 4);
                streakPath.lineTo(0, h / 4);
            }

        }
    }
}
