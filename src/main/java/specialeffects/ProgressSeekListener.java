/*
 * Seeks the history activity's MediaPlayer while the user drags the SeekBar; progress set from
 * code is ignored, and touch start and stop do nothing.
 */
package specialeffects;

import android.os.Build;
import android.widget.SeekBar;

import com.obvetro.retouch.activity.repair.specialeffects.AiSpecialEffectsHistoryActivity;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AiSpecialEffectsHistoryActivity activity;

    public ProgressSeekListener(AiSpecialEffectsHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void
    onStartTrackingTouch(
        SeekBar seekBar) {
    }

    @Override
    public final void
    onStopTrackingTouch(
        SeekBar seekBar) {
    }

    @Override
    public final void
    onProgressChanged(
        SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // From API 26, PlayerSeekHelper.seekToClosestFrame is used; older versions fall back
            // to MediaPlayer.seekTo, which treats the bar's value as milliseconds.
            if (Build.VERSION.SDK_INT >= 26) {
                com.huawei.hms.framework.common.PlayerSeekHelper.seekToClosestFrame(this.activity.mediaPlayer, progress);
            } else {
                this.activity.mediaPlayer.seekTo(progress);
            }
        }

    }
}
