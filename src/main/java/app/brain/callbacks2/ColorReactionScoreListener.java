/*
 * Copies each animation frame's value into the score TextView as text, and does nothing while that
 * view is null.
 */
package app.brain.callbacks2;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity;

public final class ColorReactionScoreListener implements ValueAnimator.AnimatorUpdateListener {
    public final ColorReactionGameActivity activity;

    public ColorReactionScoreListener(ColorReactionGameActivity colorReactionGameActivity) {
        this.activity = colorReactionGameActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        TextView scoreText = this.activity.scoreText;
        if (scoreText != null) {
            // String.valueOf prints the boxed value, so an integer animator shows 42 while a float
            // animator shows 42.0.
            scoreText.setText(String.valueOf(valueAnimator.getAnimatedValue()));
        }
    }
}
