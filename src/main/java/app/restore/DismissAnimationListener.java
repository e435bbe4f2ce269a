/*
 * Animation listener that dismisses RestoreExampleDialog when the animation it is attached to
 * ends; start and repeat do nothing. AnimatedDismissClickListener attaches it to the close slide.
 */
package app.restore;

import android.view.animation.Animation;

public final class DismissAnimationListener implements Animation.AnimationListener {

    public final RestoreExampleDialog dialog;

    public DismissAnimationListener(RestoreExampleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        dialog.dismiss();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
