/*
 * Hides the given layout on any touch and stores true under GRAFFITI_ISSHOW in shared preferences;
 * returning true marks the touch event as consumed.
 */
package com.obvetro.retouch.activity.repair;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.SharedPrefsHelper;

public final class GraffitiTouchHideListener implements View.OnTouchListener {

    public final ConstraintLayout layout;

    public GraffitiTouchHideListener(ConstraintLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        layout.setVisibility(View.GONE);
        SharedPrefsHelper.putValue(Boolean.TRUE, "GRAFFITI_ISSHOW");
        return true;
    }
}
