/*
 * Seek bar listener for the history screen's player that seeks only on user drags.
 */
package app.blessing;

import android.os.Build;
import android.widget.SeekBar;

import com.obvetro.retouch.activity.repair.video.BlessingVideoHistoryActivity;

public final class HistorySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BlessingVideoHistoryActivity activity;

    public HistorySeekListener(BlessingVideoHistoryActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code arrives with fromUser false and is ignored, so updating the bar
        // during playback does not trigger a seek. The progress is in milliseconds because
        // HistoryVideoPreparedListener sets the bar's maximum to the duration.
        if (fromUser) {
            // API 26 and above go through PlayerSeekHelper.seekToClosestFrame; below that, seekTo takes the progress directly.
            if (Build.VERSION.SDK_INT >= 26) {
                com.huawei.hms.framework.common.PlayerSeekHelper.seekToClosestFrame(this.activity.mediaPlayer, progress);
            } else {
                this.activity.mediaPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
