package com.obvetro.retouch.activity.repair;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the prompt input scroll its own text inside the scrolling page: while the input can scroll,
 * the parent does not take the touch.
 */
public final class Txt2picEditTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }
}
