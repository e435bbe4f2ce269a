/*
 * Starts the activity's video once its MediaPlayer is prepared. It then resizes the video view so
 * the video fits inside the view's current bounds and keeps its aspect ratio. The layout width and
 * height are reported through HomeDataUtils.reportCode before and after the change, and then
 * applied with setLayoutParams.
 */
package app.inspiration;

import android.media.MediaPlayer;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.task.HomeDataUtils;

import com.obvetro.retouch.activity.repair.inspiration.TorvaRaInspirationDesActivity;

public final class DesVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TorvaRaInspirationDesActivity activity;

    public DesVideoPreparedListener(TorvaRaInspirationDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        TorvaRaInspirationDesActivity activity = this.activity;
        // The mp argument is not used; playback starts on the activity's own mediaPlayer field.
        activity.mediaPlayer.start();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.videoView.getLayoutParams();
        MediaPlayer mediaPlayer = activity.mediaPlayer;
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // The view's current laid-out size sets the bounds, so the fit depends on the size the
        // view already had.
        int width = activity.videoView.getWidth();
        int height = activity.videoView.getHeight();
        StringBuilder beforeMessage = new StringBuilder("设置之前layoutParams.width = ");
        beforeMessage.append(layoutParams.width);
        beforeMessage.append(",layoutParams.heght = ");
        HomeDataUtils.reportCode(beforeMessage, layoutParams.height);
        // Fit the video inside the view while keeping its aspect ratio
        if (((double) videoWidth) / ((double) videoHeight) > ((double) width) / ((double) height)) {
            // When the video is relatively wider than the view, the width is pinned and the height
            // is scaled. For example, a 1920x1080 video in a 1000x1000 view gets 1080*1000/1920 =
            // 562 after integer division, giving 1000x562.
            layoutParams.width = width;
            layoutParams.height = (videoHeight * width) / videoWidth;
        } else {
            // Otherwise the height is pinned, and equal ratios also land here. A 1080x1920 video
            // in the same view gets a width of 1080*1000/1920 = 562.
            layoutParams.height = height;
            layoutParams.width = (videoWidth * height) / videoHeight;
        }
        StringBuilder afterMessage = new StringBuilder("设置之后layoutParams.width = ");
        afterMessage.append(layoutParams.width);
        afterMessage.append(",layoutParams.heght = ");
        HomeDataUtils.reportCode(afterMessage, layoutParams.height);
        activity.videoView.setLayoutParams(layoutParams);
    }
}
