/*
 * Animator update listener that passes each animated value, which must be a Float, to
 * IVPicConstract.setProgressValue for the view and then redraws the view.
 */
package app.dialogs;

import android.animation.ValueAnimator;

import com.obvetro.retouch.ui.IVPicConstract;

public class ZoomAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final IVPicConstract view;

    public ZoomAnimationListener(IVPicConstract view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        IVPicConstract.setProgressValue(view, (Float) animation.getAnimatedValue());
        view.invalidate();
    }
}
