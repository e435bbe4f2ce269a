/*
 * Paints the reaction time game area with the animator's current value on every frame, so a color
 * animation plays across the background; the animator must yield Integer color values, or the cast
 * throws.
 */
package app.brain.callbacks2;

import android.animation.ValueAnimator;

import com.obvetro.retouch.activity.repair.brain.game.ReactionTimeGameActivity;

public final class ReactionTimeColorListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final com.obvetro.retouch.activity.repair.brain.game.ReactionTimeGameActivity activity;

    public ReactionTimeColorListener(ReactionTimeGameActivity reactionTimeGameActivity) {
        this.activity = reactionTimeGameActivity;
    }

    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.activity.gameArea.setBackgroundColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
