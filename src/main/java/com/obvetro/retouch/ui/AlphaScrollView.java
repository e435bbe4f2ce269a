/*
 * A NestedScrollView that fades header views as it scrolls and leaves mostly horizontal drags to
 * its children. Each scroll change clamps the offset to 0..fadeDistance, a quarter of the display
 * height, and maps it to a fraction. That fraction sets the alpha of the background colour shared
 * by topBar and bottomBar and the opacity of titleView, and overlayView gets the inverse; all four
 * views must be assigned before the first scroll.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ColorAndCheckHelpers;
import androidx.core.widget.NestedScrollView;

import app.util.DeviceUtils;

public class AlphaScrollView extends NestedScrollView {

    public final int fadeDistance = DeviceUtils.getDisplayHeight() / 4;
    public View topBar;
    public View bottomBar;
    public TextView titleView;
    public float downX;
    public float downY;

    public View overlayView;

    public AlphaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // When horizontal travel since down exceeds vertical travel, the scroll view does
                // not intercept, so the child keeps the gesture.
                if (dx > dy) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setalph(float top){
        if (top < 0) {
            top=0;
        }
        final float fadeDistance = this.fadeDistance;
        if (top > fadeDistance) {
            top=fadeDistance;
        }
        
        final int color = ColorAndCheckHelpers.withAlpha(top / fadeDistance, 0xFFF3CDB7);
        topBar.setBackgroundColor(color);
        bottomBar.setBackgroundColor(color);
        // E.g. a fadeDistance of 600 and a scroll of 150 give the title 0.25 and the overlay 0.75.
        titleView.setAlpha(1-(fadeDistance-top)/fadeDistance);
        overlayView.setAlpha((fadeDistance-top)/fadeDistance);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        setalph(t);
    }
}
