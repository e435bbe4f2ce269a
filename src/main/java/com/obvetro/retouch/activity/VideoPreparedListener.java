/*
 * Runs once the video is ready. It sizes the view to the video, closes the loading dialog, starts
 * playback and schedules the controls to hide. It also shows the total duration and starts a
 * once-per-second tick that makes the activity's handler refresh progress.
 */
package com.obvetro.retouch.activity;

import android.media.MediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

/**
 * VideoPreparedListener
 * 作用：视频播放准备监听器，负责视频尺寸设置、隐藏加载弹窗、启动播放、设置进度更新
 * 包含：OnPreparedListener
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoViewActivity activity;

    private Timer progressTimer;

    public VideoPreparedListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.videoView.setVideoWidth(mediaPlayer.getVideoWidth());
        activity.videoView.setVideoHeight(mediaPlayer.getVideoHeight());
        activity.loadingDialog.close();
        activity.videoView.start();
        // 重新计时，5秒后执行隐藏控制栏任务
        activity.progressHandler.removeCallbacks(activity.hideControlsTask);
        activity.progressHandler.postDelayed(activity.hideControlsTask, 5000);
        // 更新总时长显示
        int duration = activity.videoView.getDuration();
        // Durations of one hour (3600000 ms) or more use H:mm:ss. The UTC zone keeps the local
        // offset from shifting the value. Example: 95000 ms shows "01:35" and 3725000 ms shows
        // "1:02:05".
        SimpleDateFormat sdf = new SimpleDateFormat(duration >= 3600000 ? "H:mm:ss" : "mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        activity.totalTime.setText(sdf.format(new Date(duration)));
        // 每秒更新进度条
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        final Timer timer = new Timer();
        progressTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so it only sends message 1 to the UI handler,
                // and it cancels itself once the activity is finishing.
                if (activity.isFinishing()) {
                    timer.cancel();
                    return;
                }
                activity.progressHandler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }
}
