/*
 * Shows the frame at the released seek bar position in VideoFrameActivity; progress and
 * touch-start events are ignored.
 */
package com.obvetro.retouch.activity.repair;

import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;

public class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoFrameActivity activity;

    public VideoSeekBarListener(VideoFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is scaled against 10000 using long arithmetic. An 8000 ms video at progress
        // 2500 gives count 2000 ms.
        activity.count = (int) (activity.timestamp * seekBar.getProgress() / 10000);
        // Milliseconds become microseconds, and the frame closest to that time is fetched.
        activity.currentFrame = activity.retriever.getFrameAtTime((long) activity.count * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        activity.frameImage.setImageBitmap(activity.currentFrame);
    }
}
