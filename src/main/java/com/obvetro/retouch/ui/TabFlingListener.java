/*
 * Turns horizontal flings into tab changes on the HomeFragment held as the container's listener: a
 * rightward fling selects the previous tab and a leftward fling selects the next, stopping at
 * either end.
 */
package com.obvetro.retouch.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.home2.HomeFragment;

public final class TabFlingListener extends GestureDetector.SimpleOnGestureListener
{
    public final SlidingFragmentContainer container;
    
    public TabFlingListener(SlidingFragmentContainer container) {
        super();
        this.container = container;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Only flings more horizontal than vertical are consumed; the rest return false. A
        // velocityX of zero never passes, so the else branch always means a leftward fling.
        if (Math.abs(velocityX) > Math.abs(velocityY))
        {
            if (velocityX > 0)
            {
                // 向右
                HomeFragment listener = (HomeFragment) container.listener;
                if (listener.tabLayout.getSelectedTabPosition() > 0)
                {
                    listener.tabLayout.getTabAt(listener.tabLayout.getSelectedTabPosition() - 1).select();
                }
            }
            else
            {
                // 向左
                HomeFragment listener = (HomeFragment) container.listener;
                // The last index is fragments.size() - 1; with 3 fragments, a leftward fling on
                // tab 2 does nothing.
                if (listener.tabLayout.getSelectedTabPosition() < listener.fragments.size() - 1)
                {
                    listener.tabLayout.getTabAt(listener.tabLayout.getSelectedTabPosition() + 1).select();
                }
            }
            return true;
        }
        return false;
    }
}
