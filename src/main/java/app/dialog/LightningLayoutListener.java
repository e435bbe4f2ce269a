/*
 * Starts a LightningView's animation once the view has been laid out, marking the view as running
 * and starting its animator when one is set.
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.view.ViewTreeObserver;

import com.obvetro.retouch.ui.LightningView;

public final class LightningLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LightningView view;

    public LightningLayoutListener(LightningView lightningView) {
        this.view = lightningView;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so later layout passes do not restart the animator.
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.view.running = true;
        ValueAnimator animator = this.view.animator;
        if (animator != null) {
            animator.start();
        }
    }
}
