/*
 * Completion listener for NewPrilaTecDesActivity that restarts the given VideoView whenever
 * playback ends, so the video loops, and hides the back image. It does the same as the listener
 * that DynamicPhotoDownloadCallback installs inline.
 */
package app.prilatec;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.obvetro.retouch.activity.repair.draw.NewPrilaTecDesActivity;

/**
 * 视频播放完成监听。
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final NewPrilaTecDesActivity activity;
    public final VideoView view;

    public VideoCompletionListener(NewPrilaTecDesActivity activity, VideoView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        view.start();
        activity.backImageView.setVisibility(View.GONE);
    }
}
