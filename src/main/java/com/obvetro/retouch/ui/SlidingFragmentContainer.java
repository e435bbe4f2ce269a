/*
 * A FrameLayout that leaves taps and mostly vertical moves to its children, but takes over a
 * gesture once the finger has moved horizontally further than the touch slop and further than it
 * has moved vertically. After that, onTouchEvent feeds every event to a GestureDetector built on
 * TabFlingListener. The down position recorded during interception is shared with onTouchEvent for
 * its own slop check.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingFragmentContainer extends FrameLayout {

    public float downX;
    public float downY;
    public final int touchSlop;

    public GestureDetector gestureDetector;
    public DirectionListener listener;

    public SlidingFragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch slop is the platform's distance, scaled for screen density, before a move
        // counts as a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new TabFlingListener(this));
    }

    public void setListener(DirectionListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        //当手指水平移动距离〉touchslop时，拦截事件交给ontouch处理
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = Math.abs(ev.getX() - downX);
                float moveY = Math.abs(ev.getY() - downY);
                // For example, with a slop of 16, a move of 20 px across and 5 down is
                // intercepted, while 20 across and 30 down stays with the child.
                if (moveX > touchSlop && moveX > moveY) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event before the slop check, whether or not this method then
        // claims it.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float moveX = Math.abs(event.getX() - downX);
                // Only horizontal distance from the intercepted down point is tested here.
                if (moveX > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface DirectionListener {}
}
