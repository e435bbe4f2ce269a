package com.obvetro.retouch.activity.repair;

import android.media.MediaPlayer;

/**
 * Restarts videoView on every completion, so the preview plays in a loop.
 */
public class LoopPlaybackListener implements android.media.MediaPlayer.OnCompletionListener {
    public final RepairPreviewActivity activity;

    public LoopPlaybackListener(RepairPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.videoView.start();
    }
}
