package com.obvetro.retouch.ui.view.guideview;

import android.graphics.Rect;
import android.view.View;

/**
 * Helper class for rectangle operations on {@link android.view.View}s
 */
public final class ViewRects {
    /**
     * Get the left, top, right and bottom of this view relative to the window,
     * shifted back by the given offsets
     *
     * @param view The view for which the window rect is to be found
     * @return The view's rect in window coordinates minus the offsets
     */
    public static Rect computeWindowRect(View view, int offsetX, int offsetY) {
        // Uses measured size, so the view must be measured, or width and height are 0.
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        final Rect rect = new Rect();
        rect.set(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
        // E.g. location (100,200), size 50x30, offsets (0,24) give (100,176,150,206).
        rect.offset(-offsetX, -offsetY);
        return rect;
    }
}
