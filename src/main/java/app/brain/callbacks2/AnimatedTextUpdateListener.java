/*
 * Mirrors a running ValueAnimator into a game's score TextView, so a score counts up on screen
 * frame by frame. The mode given at construction picks which activity type the stored activity is
 * cast to: 0 for FormulaDecompositionGameActivity, anything else for MathCalculationGameActivity.
 */
package app.brain.callbacks2;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MathCalculationGameActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public final class AnimatedTextUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final com.obvetro.retouch.mvp.BaseMvpActivity activity;

    public AnimatedTextUpdateListener(BaseMvpActivity baseMvpActivity, int mode) {
        this.mode = mode;
        this.activity = baseMvpActivity;
    }

    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        // The cast throws ClassCastException if mode and activity type don't match, and a null
        // scoreText simply skips the frame.
        switch (this.mode) {
            case 0:
                FormulaDecompositionGameActivity activity = (FormulaDecompositionGameActivity) this.activity;
                TextView textView = activity.scoreText;
                if (textView != null) {
                    // String.valueOf prints the boxed value as is, so an Integer animator from 0
                    // to 120 shows 0, 1, … 120, while a Float animator would show decimals.
                    textView.setText(String.valueOf(valueAnimator.getAnimatedValue()));
                    return;
                }
                return;
            default:
                MathCalculationGameActivity activity2 = (MathCalculationGameActivity) this.activity;
                TextView textView2 = activity2.scoreText;
                if (textView2 != null) {
                    textView2.setText(String.valueOf(valueAnimator.getAnimatedValue()));
                    return;
                }
                return;
        }
    }
}
