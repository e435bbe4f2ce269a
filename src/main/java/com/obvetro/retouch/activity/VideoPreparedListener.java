package com.obvetro.retouch.activity;

import android.media.MediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * VideoPreparedListener
 * 作用：视频播放准备监听器，负责视频尺寸设置、隐藏加载弹窗、启动播放、设置进度更新
 * 包含：OnPreparedListener
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    /**
     * Holds the activity whose video view, loading dialog, timer labels and progress handler this
     * listener drives.
     */
    public final VideoViewActivity activity;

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
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // getDuration() is in milliseconds, so the mm:ss pattern shows 95000 ms as "01:35".
        activity.totalTime.setText(sdf.format(new Date(activity.videoView.getDuration())));
        // 每秒更新进度条
        Timer timer = new Timer();
        // Fires at once and then every 1000 ms on the Timer's thread; message 1 hands the progress
        // update to progressHandler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.progressHandler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }
}
