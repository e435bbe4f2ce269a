/*
 * Extends the library's PhotoView in two ways. It adds two plain flags that are pushed into the
 * library at the start of each gesture. It also maps ImageScaleState.ScaleType onto the platform
 * ImageView.ScaleType.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A picture that can be pinch-zoomed and dragged (the PhotoView library does the gestures).
 * zoomable turns zooming on; couldScrollToLeftSide lets a pager take the swipe once the picture
 * is dragged to its edge.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {
    /**
     * Defaults: zooming is on, and hand-off to the parent at the edge is off.
     */
    public boolean zoomable = true;
    public boolean couldScrollToLeftSide;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each listed value maps to the ImageView constant of the same name; any value not listed
     * falls to FIT_CENTER.
     */
    public void setScaleType(ImageScaleState.ScaleType type) {
        switch (type) {
            case FIT_XY:
                setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case FIT_START:
                setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case FIT_END:
                setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case CENTER:
                setScaleType(ImageView.ScaleType.CENTER);
                break;
            case CENTER_CROP:
                setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case CENTER_INSIDE:
                setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            default:
                setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The flags are applied only on ACTION_DOWN and before super handles the event. A change
        // to zoomable or couldScrollToLeftSide in mid-gesture therefore takes effect at the next
        // touch down.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setZoomable(zoomable);
            setAllowParentInterceptOnEdge(couldScrollToLeftSide);
        }
        return super.dispatchTouchEvent(event);
    }
}
