/*
 * Once the video is prepared, resizes the texture view so the video fits inside the view's current
 * size with its aspect ratio kept.
 */
package com.obvetro.retouch.activity.repair;

import android.media.MediaPlayer;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.task.HomeDataUtils;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final RepairAgeActivityNew activity;

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as the video is prepared. The seek bar maximum is the
        // duration in milliseconds.
        mp.start();
        activity.seekBar.setMax(mp.getDuration());
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.textureView.getLayoutParams();
        int mediaWidth = mp.getVideoWidth();
        int mediaHeight = mp.getVideoHeight();
        // The container size is the view's current width and height at the moment the video is
        // prepared.
        int containerWidth = activity.textureView.getWidth();
        int containerHeight = activity.textureView.getHeight();
        // The layout size is reported through HomeDataUtils.reportCode both before and after the
        // change.
        HomeDataUtils.reportCode(new StringBuilder("设置之前layoutParams.width = ").append(layoutParams.width)
                .append(",layoutParams.heght = "), layoutParams.height);
        // Example: a 1920x1080 video in a 1080x1920 view has ratio 1.78 > 0.56, so width 1080 and
        // height 1080*1080/1920 = 607 after truncation.
        if ((double) mediaWidth / (double) mediaHeight > (double) containerWidth / (double) containerHeight) {
            layoutParams.width = containerWidth;
            layoutParams.height = (mediaHeight * containerWidth) / mediaWidth;
        } else {
            layoutParams.height = containerHeight;
            // Otherwise the video fills the height and the width is scaled from it, also truncated
            // by integer division.
            layoutParams.width = (mediaWidth * containerHeight) / mediaHeight;
        }
        HomeDataUtils.reportCode(new StringBuilder("设置之后layoutParams.width = ").append(layoutParams.width)
                .append(",layoutParams.heght = "), layoutParams.height);
        // Applying the params requests a new layout with the fitted size.
        activity.textureView.setLayoutParams(layoutParams);

    }

    public VideoPreparedListener(RepairAgeActivityNew repairAgeActivityNew) {
        this.activity = repairAgeActivityNew;
    }
}
