/*
 * Bridges MediaPlayer's completion event to a SoundPlayer.PlaybackCallback, calling onFinished on
 * each completion whatever player finished.
 */
package com.obvetro.retouch.activity.repair.video;

import android.media.MediaPlayer;

public final class PlaybackCompletionAdapter implements MediaPlayer.OnCompletionListener {

    public final SoundPlayer.PlaybackCallback callback;

    public PlaybackCompletionAdapter(SoundPlayer.PlaybackCallback callback){
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        callback.onFinished();
    }
}
