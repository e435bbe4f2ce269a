/*
 * Once the history activity's media player is prepared, the play button is marked as not selected;
 * playback is not started here.
 */
package specialeffects;

import android.media.MediaPlayer;

import com.obvetro.retouch.activity.repair.specialeffects.AiSpecialEffectsHistoryActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AiSpecialEffectsHistoryActivity activity;

    public VideoPreparedListener(AiSpecialEffectsHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.playButton.setSelected(false);
    }
}
