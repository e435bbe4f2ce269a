/*
 * When playback ends, restores the player's idle look: the play button gets its start icon back,
 * the elapsed time reads "00:00" and the seek bar returns to 0. The media player itself is not
 * touched.
 */
package com.obvetro.retouch.activity;

import android.media.MediaPlayer;

import com.obvetro.retouch.R;

/**
 * VideoCompletionListener
 * 作用：视频播放完成监听器，重置播放按钮图标、当前时间文字和进度条位置到初始状态
 * 包含：OnCompletionListener
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoViewActivity activity;

    public VideoCompletionListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.playButton.setImageResource(R.mipmap.video_btn_down);
        activity.playTime.setText("00:00");
        activity.seekBar.setProgress(0);
    }
}
