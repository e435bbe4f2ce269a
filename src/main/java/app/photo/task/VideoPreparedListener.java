/*
 * Starts playback once the media player is prepared, then resizes the video TextureView so the
 * video keeps its aspect ratio inside a box of navBarHeight wide by videoHeight high. The layout
 * size is logged before and after the change.
 */
package app.photo.task;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.task.HomeDataUtils;

import com.obvetro.retouch.activity.repair.all.AllVideoActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final AllVideoActivity activity;

    public VideoPreparedListener(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        AllVideoActivity ctx = activity;
        ctx.mediaPlayer.start();
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) ctx.videoTexture.getLayoutParams();
        int videoWidth = ctx.mediaPlayer.getVideoWidth();
        int videoHeight = ctx.mediaPlayer.getVideoHeight();
        int containerWidth = ctx.navBarHeight;
        int containerHeight = ctx.videoHeight;
        HomeDataUtils.reportCode(new StringBuilder("设置之前layoutParams.width = ").append(params.width)
                .append(",layoutParams.heght = "), params.height);

        // If the video is relatively wider than the box, the width fills the box and the height
        // scales; otherwise the height fills. For example, a 1920x1080 video in a 1080x1920 box
        // gives 1.78 > 0.5625, so the width is 1080 and the height is 1080*1080/1920 = 607.
        // Multiplying before dividing keeps integer precision.
        if ((double)videoWidth / videoHeight > (double)containerWidth / containerHeight) {
            int width = containerWidth;
            params.width = width;
            params.height = videoHeight * width / videoWidth;
        } else {
            int height = containerHeight;
            params.height = height;
            params.width = videoWidth * height / videoHeight;
        }
        HomeDataUtils.reportCode(new StringBuilder("设置之后layoutParams.width = ").append(params.width)
                .append(",layoutParams.heght = "), params.height);
        ctx.videoTexture.setLayoutParams(params);
    }
}
