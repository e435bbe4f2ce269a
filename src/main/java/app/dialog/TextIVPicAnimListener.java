/*
 * Copies each animation frame's value into the view's progress field and invalidates the view so
 * it redraws at the new progress.
 */
package app.dialog;

import android.animation.ValueAnimator;

import com.obvetro.retouch.ui.TextIVPicConstract;

public final class TextIVPicAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextIVPicConstract view;

    public TextIVPicAnimListener(TextIVPicConstract view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that produces Float values; an int-valued animator would
        // throw ClassCastException here.
        float value = (Float) animation.getAnimatedValue();
        (view).progress = value;
        (view).invalidate();
    }
}
