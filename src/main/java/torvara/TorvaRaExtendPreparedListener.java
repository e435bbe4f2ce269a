/*
 * Clears the selected state of the extend activity's play button once its MediaPlayer reports that
 * it is prepared.
 */
package torvara;

import android.media.MediaPlayer;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaExtendActivity;

public final class TorvaRaExtendPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TorvaRaExtendActivity activity;

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.playButton.setSelected(false);
    }

    public TorvaRaExtendPreparedListener(TorvaRaExtendActivity activity) {
        this.activity = activity;
    }
}
