/*
 * Passes each animation frame's value to owner.i. The animated value is cast to Float, so the
 * animator must produce floats, for example one made with ValueAnimator.ofFloat.
 */
package app.view.motion;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import d4.g_2;

public final class AnimatedValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final g_2 owner;

    public AnimatedValueListener(g_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator animator) {
        float value = ((Float) animator.getAnimatedValue()).floatValue();
        this.owner.i( value);
    }
}
