/*
 * Clears the play button's selected state once the MediaPlayer reports it is prepared; in
 * VideoPreviewFragment an unselected button means playing and a selected one means paused.
 */
package app.repair.result;

import android.media.MediaPlayer;

/**
* Resets play state once playback is prepared.
*/
public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPreviewFragment fragment;

    public PlayerPreparedListener(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        fragment.playButton.setSelected(false);
    }
}
