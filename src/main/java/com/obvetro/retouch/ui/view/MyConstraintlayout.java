/*
 * Takes every touch away from its children: onInterceptTouchEvent always returns true, so each
 * gesture goes to this layout's own onTouchEvent instead of the child views.
 */
package com.obvetro.retouch.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MyConstraintlayout extends ConstraintLayout {
    public MyConstraintlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
