/*
 * Contract for guide content: a layout built from an inflater or given by id, x and y offsets, and
 * a callback for when it is shown.
 */
package com.obvetro.retouch.ui.view.guideview;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

public interface GuideLayoutProvider {
    ConstraintLayout createView(LayoutInflater inflater);

    int getLayoutId();

    int getOffsetX();

    int getOffsetY();

    void onShow();
}
