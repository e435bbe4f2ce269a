/*
 * Download listener for PrilaTecDesActivity that plays the downloaded video from the app's
 * external time_draw directory. On success it points the VideoView at subDir/fileName, installs a
 * completion listener that loops playback and hides the back image, and starts playing. On failure
 * it logs and shows the message as a toast.
 */
package app.prilatec;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import app.ai.state.ToastHelper;

import com.obvetro.retouch.activity.repair.draw.PrilaTecDesActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import download.DownloadListener;

import app.util.FileUtils;

import java.io.File;

/**
 * 动态视频下载回调。
 */
public final class DynamicVideoDownloadCallback implements DownloadListener {

    public final PrilaTecDesActivity activity;
    public final VideoView view;
    public final String subDir;
    public final String fileName;

    public DynamicVideoDownloadCallback(PrilaTecDesActivity activity, VideoView view,
                                        String fileName) {
        this.activity = activity;
        this.view = view;
        this.subDir = "time_draw";
        this.fileName = fileName;
    }

    @Override
    public void downloadSucced(String absolutePath) {
        GuideLog.print("动态照片素材下载成功");
        view.setZOrderOnTop(true);
        // The path is rebuilt from subDir and fileName; the absolutePath argument is not read.
        File file = new File(FileUtils.getExternalAppDir(subDir), fileName);
        view.setVideoPath(file.getAbsolutePath());

        view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion keeps the video looping.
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
