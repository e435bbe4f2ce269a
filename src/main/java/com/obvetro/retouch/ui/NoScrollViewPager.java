/*
 * A ViewPager that never intercepts or consumes touch events, so swipes do not change the page.
 * Touches go to the child pages, or back up to the parent when the pager would handle them.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

//禁止滑动
public class NoScrollViewPager extends ViewPager {

    //重写构造
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int action = ev.getAction();
        // Returning false keeps every touch flowing to the child pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager never consumes a touch, so the event goes back to the
        // parent.
        return false;
    }
}
