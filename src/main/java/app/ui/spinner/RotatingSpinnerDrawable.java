/*
 * Draws twelve rounded spokes around the center with rising alpha, and turns them in 30-degree
 * jumps driven by a looping ValueAnimator. start registers this drawable as the update listener,
 * and each animated value is snapped and stored as the angle that draw rotates by. The spoke Path
 * is rebuilt only when the size of the bounds changes.
 */
package app.ui.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

/** 渐变加载动画 */
public final class RotatingSpinnerDrawable extends PaintDrawable
        implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public final ValueAnimator mSpinAnimator;
    public final Path mSpokePath = new Path();

    public int mCachedWidth = 0;
    public int mCachedHeight = 0;
    public int mRotationAngle = 0;

    public RotatingSpinnerDrawable() {
        // Values 30 to 3600 run linearly over 10 seconds (a null interpolator), which is ten full
        // turns, restarted forever.
        mSpinAnimator = ValueAnimator.ofInt(30, 3600);
        mSpinAnimator.setDuration(10000);
        mSpinAnimator.setInterpolator(null);
        mSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mSpinAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {
        final Rect bounds = getBounds();
        final int w = bounds.width();
        final int h = bounds.height();

        // The spoke radius is a 22nd of the width, at least 1: with w=220, r=10, so the spoke
        // spans x=160 to x=220 at the vertical center.
        final float r = Math.max(1.f, (float) w / 22);
        final Path spoke = mSpokePath;
        if (mCachedWidth != w || mCachedHeight != h) {
            spoke.reset();
            final float right = w - r;
            final float cy = h / 2.f;
            spoke.addCircle(right, cy, r, Path.Direction.CW);
            final float left = w - 5 * r;
            spoke.addRect(left, cy - r, right, cy + r, Path.Direction.CW);
            spoke.addCircle(left, cy, r, Path.Direction.CW);

            mCachedWidth = w;
            mCachedHeight = h;
        }

        canvas.save();
        final int angle = mRotationAngle;
        final float cx = w / 2.f;
        final float cy = h / 2.f;
        canvas.rotate(angle, cx, cy);

        final Paint paint = this.paint;
        final int baseAlpha = paint.getAlpha();
        final int count = 12;
        // With 12 spokes the alpha factor runs from 5/16 at i=0 to 16/16 at i=11, so the last
        // spoke drawn has the full base alpha.
        for (int i = 0; i < count; i++) {
            // Alpha grows per spoke up to the drawable's own alpha, which draws the fading tail.
            paint.setAlpha(baseAlpha * (i + 5) / (count + 4));
            canvas.rotate(360.f / count, cx, cy);
            canvas.drawPath(spoke, paint);
        }
        // Restores the shared Paint to the alpha set through setAlpha.
        paint.setAlpha(baseAlpha);
        canvas.restore();
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        int a = (int) animation.getAnimatedValue();
        // Integer division snaps the angle to the 30-degree spoke spacing: 47 becomes 30, and 75
        // becomes 60.
        a = 30 * (a / 30);
        mRotationAngle = a;
        invalidateSelf();
    }

    @Override
    public void start() {
        final ValueAnimator anim = mSpinAnimator;
        // The guard keeps a repeated start from adding this listener twice.
        if (!anim.isRunning()) {
            anim.addUpdateListener(this);
            anim.start();
        }
    }

    @Override
    public void stop() {
        final ValueAnimator anim = mSpinAnimator;
        if (anim.isRunning()) {
            anim.removeAllListeners();
            anim.removeAllUpdateListeners();
            anim.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return mSpinAnimator.isRunning();
    }
}
