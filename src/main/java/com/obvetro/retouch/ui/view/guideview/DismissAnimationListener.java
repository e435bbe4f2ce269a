/*
 * Animation callback that, when the animation ends, tells the builder's GuideListener the guide
 * was dismissed, if a listener was set; start and repeat do nothing.
 */
package com.obvetro.retouch.ui.view.guideview;

import android.view.animation.Animation;

public final class DismissAnimationListener implements Animation.AnimationListener {
    public final GuideController fragment;

    public DismissAnimationListener(GuideController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        GuideBuilder.GuideListener listener = fragment.builder.listener;
        // Without a listener, the dismissal goes unreported.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
