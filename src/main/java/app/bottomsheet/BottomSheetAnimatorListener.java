/*
 * Pushes each frame of a float animation into the behavior's i object. The animated value is
 * written into field j of its a member, e is set to true, and invalidateSelf requests a redraw.
 */
package app.bottomsheet;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import d4.g_2;

public final class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public BottomSheetAnimatorListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimation) {
        // getAnimatedValue returns an Object, so this cast only works for an animator built with
        // float values, such as ValueAnimator.ofFloat; any other type throws ClassCastException.
        float f = (float)valueAnimation.getAnimatedValue();
        g_2 roundedDrawable = behavior.i;
        if (roundedDrawable != null) {
            g_2.b_2 state = roundedDrawable.a;
            // When the value has not changed, the flag and the invalidate are both skipped, so a
            // repeated frame value causes no extra redraw.
            if (state.j != f) {
                state.j = f;
                roundedDrawable.e = true;
                roundedDrawable.invalidateSelf();
            }
        }
    }
}
