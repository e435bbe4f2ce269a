/*
 * Plays a downloaded effect video once the download succeeds: the file named fileName in the app's
 * external ai_motion_video directory goes into the given VideoView, which restarts on every
 * completion. A failed download only shows the reported message as a toast.
 */
package specialeffects;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.obvetro.retouch.activity.repair.specialeffects.AiSpecialEffectsDesActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;

import app.ai.state.ToastHelper;
import app.util.FileUtils;
import download.DownloadListener;

public final class VideoDownloadCallback implements DownloadListener {
    public final AiSpecialEffectsDesActivity activity;
    public final VideoView videoView;
    public final String videoDir;
    public final String fileName;

    public VideoDownloadCallback(AiSpecialEffectsDesActivity activity, VideoView videoView, String fileName) {
        this.activity = activity;
        this.videoView = videoView;
        this.videoDir = "ai_motion_video";
        this.fileName = fileName;
    }

    @Override
    public final void downloadSucced(String data) {
        GuideLog.info("动态照片素材下载成功");
        // setZOrderOnTop places the video's surface above the window, so other views do not cover
        // it.
        this.videoView.setZOrderOnTop(true);
        File file = new File(
            FileUtils.getExternalAppDir(this.videoDir),
            this.fileName
        );
        this.videoView.setVideoPath(file.getAbsolutePath());
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mediaPlayer) {
                VideoDownloadCallback.this.videoView.start();
                // The activity's image is hidden only after the first full playback, not when
                // playback starts.
                VideoDownloadCallback.this.activity.imageView.setVisibility(View.GONE);
            }
        });
        this.videoView.requestFocus();
        this.videoView.start();
    }

    @Override
    public final void downloadFailed(String msg) {
        GuideLog.info("动态照片素材下载失败");
        ToastHelper.showToast(msg);
    }
}
