/*
 * Once the play screen's MediaPlayer is prepared, this only clears the play button's selected
 * state. It neither starts playback nor resizes anything.
 */
package app.blessing;

import android.media.MediaPlayer;

import com.obvetro.retouch.activity.repair.video.VideoPlayActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayActivity activity;

    public VideoPreparedListener(VideoPlayActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        activity.playButton.setSelected(false);
    }
}
