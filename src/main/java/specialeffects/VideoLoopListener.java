/*
 * Loops the video by restarting it each time it finishes, and hides the activity's imageView;
 * setting it to GONE again on later passes changes nothing.
 */
package specialeffects;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.obvetro.retouch.activity.repair.specialeffects.AiSpecialEffectsDesActivity;

public final class VideoLoopListener implements MediaPlayer.OnCompletionListener {
    public final AiSpecialEffectsDesActivity activity;
    public final VideoView videoView;

    public VideoLoopListener(AiSpecialEffectsDesActivity activity, VideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.videoView.start();
        this.activity.imageView.setVisibility(View.GONE);
    }
}
