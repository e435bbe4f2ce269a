/*
 * Sizes a VideoView so the video keeps its aspect ratio inside the space the parent offers, using
 * videoWidth and videoHeight set by the caller; while either is zero or less, the view takes the
 * default size from the measure specs.
 */
package com.obvetro.retouch.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * 自定义VideoView，全屏显示.
 */
public class FullScreenVideoView extends VideoView {
    public int videoWidth;
    public int videoHeight;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares the two ratios by cross-multiplying instead of dividing. For a 1920x1080
            // video in a 1080x1920 slot, 1920*1920 > 1080*1080, so height shrinks to
            // 1080*1080/1920 = 607 and the width stays full.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }


    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
