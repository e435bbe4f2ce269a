/*
 * Runs when the restore-history video is prepared. It marks the video ready, clears the play
 * button's selected state and starts playback. It then sets the progress bar's maximum to the
 * duration in milliseconds and shows the formatted total. Last, it resizes the TextureView to fit
 * its parent while keeping the video's aspect ratio, logging the size before and after.
 */
package app.restore;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.task.DurationPage;
import app.task.HomeDataUtils;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;

public final class RestoreVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final RepairRestoreHistoryActivity activity;

    public RestoreVideoPreparedListener(RepairRestoreHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        RepairRestoreHistoryActivity act = activity;
        // The activity's videoPrepared flag is set before playback starts, here on the prepare
        // callback.
        act.videoPrepared = true;
        act.playImage.setSelected(false);
        act.mediaPlayer.start();
        int duration = act.mediaPlayer.getDuration();
        act.progressBar.setMax(duration);
        // The presenter must be a DurationPage, or this cast throws ClassCastException.
        act.totalPositionText.setText(((DurationPage) act.presenter).formatDuration(act.mediaPlayer.getDuration()));

        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) act.videoTextureView.getLayoutParams();
        int videoWidth = act.mediaPlayer.getVideoWidth();
        int videoHeight = act.mediaPlayer.getVideoHeight();
        // The container size comes from the parent layout, not from the view being resized.
        // An unlaid-out parent gives 0.
        ViewGroup container = (ViewGroup) act.videoTextureView.getParent();
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        HomeDataUtils.reportCode(new StringBuilder("设置之前layoutParams.width = ").append(params.width)
                .append(",layoutParams.heght = "), params.height);

        // If the video is relatively wider than the parent, the width fills and the height scales;
        // otherwise the height fills. For example, a 1080x1920 video in a 1080x800 parent gives
        // 0.5625 < 1.35, so the height is 800 and the width is 800*1080/1920 = 450. Multiplying
        // before dividing keeps the integer result exact to within one pixel.
        if ((double)videoWidth / videoHeight > (double)containerWidth / containerHeight) {
            params.width = containerWidth;
            params.height = containerWidth * videoHeight / videoWidth;
        } else {
            params.height = containerHeight;
            params.width = containerHeight * videoWidth / videoHeight;
        }
        HomeDataUtils.reportCode(new StringBuilder("设置之后layoutParams.width = ").append(params.width)
                .append(",layoutParams.heght = "), params.height);
        act.videoTextureView.setLayoutParams(params);
    }
}
