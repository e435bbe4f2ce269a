/*
 * Moves the history activity's MediaPlayer to the seek bar's progress value when the user drags
 * the bar. The progress is passed on unchanged as the seek position, so the bar's range must match
 * the player's position units. Both tracking callbacks do nothing.
 */
package torvara;

import android.os.Build;
import android.widget.SeekBar;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaHistoryActivity;

public final class HistorySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TorvaRaHistoryActivity activity;

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code report fromUser as false and are ignored here, so only user drags
        // seek.
        if (fromUser) {
            // On API 26 and above, PlayerSeekHelper.seekToClosestFrame is called; older releases
            // fall back to MediaPlayer.seekTo.
            if (Build.VERSION.SDK_INT >= 26) {
                com.huawei.hms.framework.common.PlayerSeekHelper.seekToClosestFrame(this.activity.mediaPlayer, progress);
            } else {
                this.activity.mediaPlayer.seekTo(progress);
            }
        }
    }

    public HistorySeekBarListener(TorvaRaHistoryActivity activity) {
        this.activity = activity;
    }
}
