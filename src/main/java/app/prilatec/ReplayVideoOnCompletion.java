/*
 * Completion listener that restarts the activity's videoView each time playback ends, so the video
 * loops; the MediaPlayer argument is not used.
 */
package app.prilatec;

import android.media.MediaPlayer;

import com.obvetro.retouch.activity.repair.draw.PrilaTecDesActivity;

/**
 * 循环播放视频监听。
 */
public final class ReplayVideoOnCompletion implements MediaPlayer.OnCompletionListener {

    public final PrilaTecDesActivity activity;

    public ReplayVideoOnCompletion(PrilaTecDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.videoView.start();
    }
}
