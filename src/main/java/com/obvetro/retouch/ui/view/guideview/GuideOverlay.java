package com.obvetro.retouch.ui.view.guideview;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A guide piece with nothing beside the highlight: the highlight itself is the hint.
 */
public class GuideOverlay implements GuideLayoutProvider {

    /**
     * The screen a guide piece belongs to.
     */
    public interface Callback {
    }

    @Override
    public ConstraintLayout createView(LayoutInflater inflater) {
        return new ConstraintLayout(inflater.getContext());
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public void onShow() {
    }
}
