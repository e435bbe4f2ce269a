/*
 * When the history video is prepared, this starts playback and sets up the seek bar and total-time
 * label from the duration. It then resizes the texture view to match the video's aspect ratio. The
 * layout sizes before and after the change are passed to reportCode.
 */
package app.blessing;

import android.media.MediaPlayer;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.task.CountdownPage2;
import app.task.HomeDataUtils;

import com.obvetro.retouch.activity.repair.video.BlessingVideoHistoryActivity;

public final class HistoryVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final BlessingVideoHistoryActivity activity;

    public HistoryVideoPreparedListener(BlessingVideoHistoryActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        activity.playButton.setSelected(false);
        activity.mediaPlayer.start();
        // The bar's range is the duration in milliseconds, which is the value the seek listener
        // passes back to the player.
        this.activity.seekBar.setMax(activity.mediaPlayer.getDuration());
        // presenter must be a CountdownPage2 here, or the cast throws.
        this.activity.totalTimeView.setText(((CountdownPage2) activity.presenter).formatDuration(activity.mediaPlayer.getDuration()));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.textureView.getLayoutParams();
        int width = activity.mediaPlayer.getVideoWidth();
        int height = activity.mediaPlayer.getVideoHeight();
        int width2 = activity.textureView.getWidth();
        int height2 = activity.textureView.getHeight();
        StringBuilder logMsg = new StringBuilder("设置之前layoutParams.width = ").append(layoutParams.width).append(",layoutParams.heght = ");
        HomeDataUtils.reportCode(logMsg, layoutParams.height);
        // Fit the video into the view while keeping its aspect ratio
        if (((double) width) / ((double) height) > (((double) width2) * 1.0d) / ((double) height2)) {
            layoutParams.width = width2;
            layoutParams.height = (height * width2) / width;
        } else {
            layoutParams.height = height2;
            layoutParams.width = (width * height2) / height;
        }
        StringBuilder logMsg2 = new StringBuilder("设置之后layoutParams.width = ").append(layoutParams.width).append(",layoutParams.heght = ");
        HomeDataUtils.reportCode(logMsg2, layoutParams.height);
        activity.textureView.setLayoutParams(layoutParams);
    }
}
