package com.obvetro.retouch.ui.view.guideview;

/**
 * A guide piece that keeps the screen it was made for.
 */
public final class GuideListenerAdapter extends GuideOverlay {
    public final GuideOverlay.Callback callback;

    public GuideListenerAdapter(GuideOverlay.Callback callback) {
        this.callback = callback;
    }
}
