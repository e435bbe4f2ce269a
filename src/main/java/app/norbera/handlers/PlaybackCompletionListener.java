/*
 * Restarts the popup's videoView whenever its MediaPlayer reports completion, so the video plays
 * again from the start in a loop.
 */
package app.norbera.handlers;

import android.media.MediaPlayer;

import com.obvetro.retouch.activity.repair.norbera.NorbeRaPopup;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener{
    public final NorbeRaPopup holder;

    public PlaybackCompletionListener(NorbeRaPopup holder) {
        this.holder = holder;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        this.holder.videoView.start();
    }
}
