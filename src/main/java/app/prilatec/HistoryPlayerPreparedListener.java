package app.prilatec;

import android.media.MediaPlayer;

import com.obvetro.retouch.activity.repair.draw.PrilaTecHistoryActivity;

public final class HistoryPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    /** Scope capture: the host activity the lambda used to reach through. */
    public final PrilaTecHistoryActivity activity;

    public HistoryPlayerPreparedListener(PrilaTecHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Once the player is prepared, the play button is deselected. Playback itself is not started
     * here.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.playButton.setSelected(false);
    }
}
