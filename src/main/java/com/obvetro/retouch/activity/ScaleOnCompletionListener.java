/*
 * When playback completes, switches the player to scale-to-fit-with-cropping video scaling.
 */
package com.obvetro.retouch.activity;

import android.media.MediaPlayer;

public final class ScaleOnCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
    }
}
