/*
 * Seeks the history screen's MediaPlayer when the user drags its SeekBar. From API 26 it uses the
 * seekToClosestFrame helper, and below that it uses plain seekTo.
 */
package app.norbera.handlers;

import android.os.Build;
import android.widget.SeekBar;

import com.obvetro.retouch.activity.repair.norbera.NorbeRaHistoryActivity;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final NorbeRaHistoryActivity activity;

    public SeekBarListener(NorbeRaHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes set by code arrive with fromUser false and are ignored, so moving the bar
        // programmatically never seeks. The progress value is used directly as the MediaPlayer
        // position in milliseconds.
        if (fromUser) {
            if (Build.VERSION.SDK_INT >= 26) {
                com.huawei.hms.framework.common.PlayerSeekHelper.seekToClosestFrame(this.activity.mediaPlayer, progress);
            } else {
                this.activity.mediaPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // 不需要处理
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // 不需要处理
    }
}
