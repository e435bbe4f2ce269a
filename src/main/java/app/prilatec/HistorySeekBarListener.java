/*
 * Seeks the history activity's media player when the user drags the seek bar.
 */
package app.prilatec;

import android.media.MediaPlayer;
import android.os.Build;
import android.widget.SeekBar;

import com.obvetro.retouch.activity.repair.draw.PrilaTecHistoryActivity;

public final class HistorySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /** Scope capture: the host activity the lambda used to reach through. */
    public final PrilaTecHistoryActivity activity;

    public HistorySeekBarListener(PrilaTecHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MediaPlayer mediaPlayer = activity.mediaPlayer;
        // Only user drags seek, so progress set from code does not move the player, and nothing
        // happens before mediaPlayer exists.
        if (mediaPlayer != null && fromUser) {
            // The progress value is passed unchanged as the seek target, so the bar's range must
            // be in the player's position units.
            if (Build.VERSION.SDK_INT >= 26) {
                com.huawei.hms.framework.common.PlayerSeekHelper.seekToClosestFrame(mediaPlayer, progress);
            } else {
                mediaPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
