/*
 * Handles the result of downloading a motion-photo video for one list row. On failure it restarts
 * the download through MotionActivity.startRepairThread until the activity's retryCount reaches 3,
 * then shows the failure message and resets the count. On success it resets the count, hides the
 * row's progress bar and plays the video from videoPath, looping it while the row stays current.
 */
package com.obvetro.retouch.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import app.ai.state.ToastHelper;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import download.DownloadListener;

public final class VideoDownloadCallback implements DownloadListener {
    // reference to host instance
    public final MotionActivity motionActivity;
    public final ProgressBar progressBar;
    public final VideoView videoView;
    public final String videoPath;
    public final int position;
    public final String fileName;

    public VideoDownloadCallback(int position,
                         ProgressBar progressBar,
                         VideoView videoView,
                         MotionActivity motionActivity,
                         String videoPath,
                         String fileName
    ) {
        this.motionActivity = motionActivity;
        this.progressBar = progressBar;
        this.videoView = videoView;
        this.videoPath = videoPath;
        this.position = position;
        this.fileName = fileName;
    }

    @Override
    public final void downloadFailed(String message) {
        GuideLog.e("动态照片素材下载失败");
        // retry the download up to three times
        if (motionActivity.retryCount < 3) {
            motionActivity.retryCount++;
            // start to download resources again
            MotionActivity.startRepairThread(position, progressBar, videoView, motionActivity, fileName, videoPath);
        } else {
            ToastHelper.showToast(message);
            motionActivity.retryCount = 0;
        }
    }

    @Override
    public final void downloadSucced(String path) {
        VideoView videoView = this.videoView;
        GuideLog.e("动态照片素材下载成功");
        // Reset on success so a later failure gets the full three retries again.
        motionActivity.retryCount = 0;
        try {
            progressBar.setVisibility(View.GONE);
            // Places the video surface above the window so other content does not hide it.
            videoView.setZOrderOnTop(true);
            // Plays from the videoPath given at construction, not from the path argument of this
            // callback.
            videoView.setVideoPath(videoPath);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer mp) {
                    // Same check as MotionLoopCompletionListener: the clip restarts only while
                    // this row is still the current one.
                    if (motionActivity.currentPosition == position) {
                        videoView.start();
                    }
                }
            });
            videoView.requestFocus();
            videoView.start();
        } catch (Exception ignored) {
        }
    }
}
