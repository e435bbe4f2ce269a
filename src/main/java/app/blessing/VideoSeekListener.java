/*
 * Seek bar listener for the play screen that moves the MediaPlayer only when the change comes from
 * the user.
 */
package app.blessing;

import android.os.Build;
import android.widget.SeekBar;

import com.obvetro.retouch.activity.repair.video.VideoPlayActivity;

public final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayActivity activity;

    public VideoSeekListener(VideoPlayActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code arrives with fromUser false and is ignored, so updating the bar
        // during playback never triggers a seek. The progress value is passed to the player
        // unchanged.
        if (fromUser) {
            // API 26 and above go through PlayerSeekHelper.seekToClosestFrame; older versions pass the progress straight to
            // seekTo.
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
