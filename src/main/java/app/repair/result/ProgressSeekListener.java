/*
 * Moves the fragment's MediaPlayer to the seek bar position when the user drags it. The bar's
 * range is the video duration in milliseconds, so progress maps straight to a playback time.
 */
package app.repair.result;

import android.os.Build;
import android.widget.SeekBar;

/**
* Handles seek operations for the playback progress bar.
*/
public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPreviewFragment fragment;

    public ProgressSeekListener(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by progressTicker also arrives here with fromUser false and never seeks.
        // API 26 and later go through PlayerSeekHelper.seekToClosestFrame.
        if (fromUser) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                com.huawei.hms.framework.common.PlayerSeekHelper.seekToClosestFrame(fragment.mediaPlayer, progress);
            } else {
                fragment.mediaPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Intentionally blank
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Intentionally blank
    }
}
