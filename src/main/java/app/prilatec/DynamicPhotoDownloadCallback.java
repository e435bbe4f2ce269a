/*
 * Download listener that plays a finished video in NewPrilaTecDesActivity. On success it loads the
 * constructor's file into the VideoView and posts a pass that sizes activity.videoView to the
 * video's aspect ratio. It then loops playback through a completion listener and starts playing.
 * On failure it logs and toasts the message it receives.
 */
package app.prilatec;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.media.MediaSizeUtil;
import app.ai.state.ToastHelper;

import com.obvetro.retouch.activity.repair.draw.NewPrilaTecDesActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import download.DownloadListener;

import java.io.File;

/**
 * 动态照片下载回调。
 */
public final class DynamicPhotoDownloadCallback implements DownloadListener {

    public final NewPrilaTecDesActivity activity;
    public final VideoView view;
    public final File file;

    public DynamicPhotoDownloadCallback(NewPrilaTecDesActivity activity, VideoView view,
                                        File file) {
        this.activity = activity;
        this.view = view;
        this.file = file;
    }

    @Override
    public void downloadSucced(String absolutePath) {
        GuideLog.print("动态照片素材下载成功");
        view.setZOrderOnTop(true);
        // Uses the file given at construction; the absolutePath argument is not read.
        view.setVideoPath(file.getAbsolutePath());

        // Posted so the container size is read later on the UI thread rather than inside this
        // callback.
        activity.videoContainer.post(new Runnable() {
            @Override
            public void run() {
                int[] result = MediaSizeUtil.getVideoSize(file.getAbsolutePath());
                float width = (float) result[0];
                float height = (float) result[1];

                float a = (float) activity.videoContainer.getWidth() /
                        (float) activity.videoContainer.getHeight();
                float b = width / height;

                ViewGroup.LayoutParams params = activity.videoView.getLayoutParams();
                ConstraintLayout.LayoutParams newParams = (ConstraintLayout.LayoutParams) params;
                // Example: a 1080x1920 container gives a = 0.5625, and a 1920x1080 video gives b ≈
                // 1.78, so b > a and the view fills the width; equal ratios take the else branch.
                if (b > a) {
                    // 视频宽高比大于容器宽高比。
                    newParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    newParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // 视频宽高比小于容器宽高比。
                    newParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    newParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                activity.videoView.setLayoutParams(newParams);
            }
        });

        view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on every completion makes the video loop; the back image stays hidden
                // after the first pass ends.
                view.start();
                activity.backImageView.setVisibility(View.GONE);
            }
        });

        view.requestFocus();
        view.start();
    }

    @Override
    public void downloadFailed(String msg) {
        GuideLog.print("动态照片素材下载失败");
        ToastHelper.showToast(msg);
    }
}
