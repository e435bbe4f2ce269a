/*
 * Clears the selected state of the history activity's play button once its MediaPlayer reports
 * that it is prepared.
 */
package torvara;

import android.media.MediaPlayer;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaHistoryActivity;

public final class HistoryPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TorvaRaHistoryActivity activity;

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.playButton.setSelected(false);
    }

    public HistoryPreparedListener(TorvaRaHistoryActivity activity) {
        this.activity = activity;
    }
}
