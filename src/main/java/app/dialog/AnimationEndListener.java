package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obvetro.retouch.ui.TextIVPicConstract;

/**
 * Ends the reveal sweep of a comparison view: the sweep stops at its target, after which the
 * divider may be dragged to the right edge.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final TextIVPicConstract view;

    public AnimationEndListener(TextIVPicConstract view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.maxProgress = 1.0f;
    }
}
