/*
 * Runs on every global layout pass of the history screen but acts only when the root layout's
 * height changes. When it does, it computes a fitted size from the video file's metadata, stores
 * it in the activity's viewWidth and viewHeight, and applies it to the surface view's layout
 * params.
 */
package com.obvetro.retouch.activity;

import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DeviceUtils;
import app.util.ImageUtils2;

/**
 * Fits the video view into the available area while keeping the video's aspect ratio.
 */
public final class HistoryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final HistoryMotionActivity activity;
    public final ConstraintLayout layout;
    /**
     * Starts at the display height, so the first pass acts only if the layout differs from it.
     * Afterwards it holds the last height handled, so the relayout caused by setLayoutParams does
     * not trigger another resize.
     */
    public int lastHeight;

    public HistoryLayoutListener(HistoryMotionActivity activity, ConstraintLayout layout) {
        this.activity = activity;
        this.layout = layout;
        this.lastHeight = DeviceUtils.getDisplayHeight();
    }

    @Override
    public final void onGlobalLayout() {
        int h = layout.getHeight();
        if (lastHeight != h) {
            lastHeight = h;
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) activity.surfaceView.getLayoutParams();
            // The available width is the display width, not the layout's width, minus the
            // surface's horizontal margins. The height is the layout height minus the vertical
            // margins.
            float viewWidth = DeviceUtils.getDisplayWidth() - params.leftMargin - params.rightMargin;
            float viewHeight = lastHeight - params.topMargin - params.bottomMargin;
            String videoInfo = ImageUtils2.getVideoInfo(activity.picBean.getPath());
            int srcWidth = ImageUtils2.getMetadataWidth(videoInfo);
            int srcHeight = ImageUtils2.getMetadataHeight(videoInfo);
            float widthScale = viewWidth * 1.0f / srcWidth;
            float heightScale = viewHeight * 1.0f / srcHeight;
            // The smaller scale is the binding side. For an area of 1000 by 1500 and a 1920 by
            // 1080 video, widthScale is about 0.52 and heightScale about 1.39. The else branch
            // therefore gives width 1000 and height (int)(1000 / 1920 * 1080) = 562.
            if (widthScale > heightScale) {
                activity.viewHeight = (int) viewHeight;
                activity.viewWidth = (int) (activity.viewHeight * 1.0f / srcHeight * srcWidth);
            } else {
                activity.viewWidth = (int) viewWidth;
                activity.viewHeight = (int) (activity.viewWidth * 1.0f / srcWidth * srcHeight);
            }
            params.width = activity.viewWidth;
            params.height = activity.viewHeight;
            activity.surfaceView.setLayoutParams(params);
        }
    }
}
