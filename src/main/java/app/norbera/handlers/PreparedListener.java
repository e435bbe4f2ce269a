/*
 * Clears the selected state of the history screen's play button when its MediaPlayer finishes
 * preparing, and touches nothing else on the player.
 */
package app.norbera.handlers;

import android.media.MediaPlayer;

import com.obvetro.retouch.activity.repair.norbera.NorbeRaHistoryActivity;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final NorbeRaHistoryActivity activity;

    public PreparedListener(NorbeRaHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // 准备完就不是暂停状态
        this.activity.playButton.setSelected(false);
    }
}
