/*
 * Seek bar listener for the history activity's playback. Starting a drag pauses the player and
 * marks the play control selected. Each user-driven change then seeks the player and refreshes the
 * position label. The progress value is used unchanged as the seek position, the activity's
 * currentSecond and the value the presenter formats for the label.
 */
package app.restore;

import android.media.MediaPlayer;
import android.os.Build;
import android.widget.SeekBar;

import app.task.DurationPage;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final RepairRestoreHistoryActivity activity;

    public ProgressSeekListener(RepairRestoreHistoryActivity repairRestoreHistoryActivity) {
        this.activity = repairRestoreHistoryActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls report fromUser as false and are ignored, so playback
        // updating the bar never feeds back into seeks.
        if (fromUser) {
            // API 26 and above seek through a helper to the closest frame, and older versions use
            // the plain seekTo; both skip the seek when no player exists.
            if (Build.VERSION.SDK_INT >= 26) {
                MediaPlayer mediaPlayer = this.activity.mediaPlayer;
                if (mediaPlayer != null) {
                    com.huawei.hms.framework.common.PlayerSeekHelper.seekToClosestFrame(mediaPlayer, progress);
                }
            } else {
                MediaPlayer mediaPlayer2 = this.activity.mediaPlayer;
                if (mediaPlayer2 != null) {
                    mediaPlayer2.seekTo(progress);
                }
            }
            this.activity.currentSecond = progress;
            this.activity.currentPositionText.setText(((DurationPage) this.activity.presenter).formatDuration(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.playImage.setSelected(true);
        this.activity.videoSelectLayout.setSelected(false);
        MediaPlayer mediaPlayer = this.activity.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
