/*
 * Plays the video at the "path" intent extra on a SurfaceView. onCreate wires the views and
 * listeners and creates a MediaPlayer. surfaceCreated does the playback setup: it resets the
 * player, sets looping, prepares synchronously, starts, sets the seek bar range and total time to
 * the duration, and resizes the SurfaceView to keep the video's aspect ratio. ProgressUpdater
 * reposts itself every 100 ms between onResume and onPause to move the seek bar and the
 * current-time label. surfaceDestroyed and onDestroy both release the player under
 * UrlUtils.mediaLock.
 */
package com.obvetro.retouch.activity.repair.video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.task.HomeDataUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;

import app.blessing.VideoPreparedListener;
import app.blessing.VideoSeekListener;

import java.io.IOException;

import app.ai.state.ToastHelper;

import app.util.UrlUtils;

public class VideoPlayActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {


    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer; // 媒体播放器
    public SeekBar seekBar;
    public TextView currentTimeView, totalTimeView;
    /**
     * Checked by ProgressUpdater so that a run already queued when onPause happens stops
     * rescheduling.
     */
    public boolean progressUpdating = true;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread.
     */
    public Handler handler = new Handler(); // 用于更新当前进度条
    public ImageView playButton, pauseIcon;

    public String videoPath = "";



    public final ProgressUpdater progressTask = new ProgressUpdater();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_video_play);
        findViewById(R.id.ctl_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        videoPath = getIntent().getStringExtra("path");
        // finish() does not end onCreate, so the view setup below still runs when the path is
        // empty.
        if(TextUtils.isEmpty(videoPath)){
            ToastHelper.showToast("资源加载失败");
            finish();
        }





        // 初始化视图
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        currentTimeView = findViewById(R.id.tv_current_position);
        totalTimeView = findViewById(R.id.tv_total_position);
        surfaceView = findViewById(R.id.surface_view);
        seekBar = findViewById(R.id.seekBar);
        playButton = findViewById(R.id.img_play);
        pauseIcon = findViewById(R.id.img_pause);


        // 设置监听器
        playButton.setOnClickListener(this);
        surfaceView.setOnClickListener( this);
        surfaceHolder = surfaceView.getHolder(); // 获取SurfaceHolder
        surfaceHolder.addCallback(this); // 添加SurfaceHolder回调
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // 设置SurfaceType

        // surfaceCreated makes a new player only when this field is null, for example after
        // surfaceDestroyed released it.
        mediaPlayer = new MediaPlayer(); // 创建媒体播放器实例
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this)); // 设置准备完成监听器
        // 设置SeekBar的拖动监听器
        seekBar.setOnSeekBarChangeListener(new VideoSeekListener(this));


    }

    public final class ProgressUpdater implements Runnable { // 更新进度条任务
        @Override
        public void run() {
            // Returning without reposting ends the 100 ms chain until onResume posts it again.
            if (!progressUpdating || mediaPlayer == null) {
                return; // 如果不需要更新进度条或媒体播放器为空，则直接返回
            }
            int currentPosition = VideoPlayActivity.this.mediaPlayer.getCurrentPosition(); // 获取当前进度
            VideoPlayActivity.this.seekBar.setProgress(currentPosition); // 设置进度条进度
            VideoPlayActivity.this.currentTimeView.setText(formatTime(currentPosition)); // 设置当前时间显示
            // 每隔100毫秒更新一次进度
            VideoPlayActivity.this.handler.postDelayed(this, 100);
        }
    }

    // 格式化时间字符串
    public final String formatTime(int milliseconds) {
        // Minutes are not wrapped into hours. For example, 125000 ms gives "02:05", and 3725000 ms
        // gives "62:05".
        long minutes = (milliseconds / 1000) / 60;
        long seconds = (milliseconds / 1000) % 60;

        String minutesStr = String.valueOf(minutes);
        String secondsStr = String.valueOf(seconds);

        if (minutesStr.length() < 2) {
            minutesStr = "0" + minutesStr;
        }

        if (secondsStr.length() < 2) {
            secondsStr = "0" + secondsStr;
        }

        return minutesStr + ":" + secondsStr;
    }

    @Override
    public final void onDestroy() {
        // Nulling the handler makes later onPause and onResume calls skip it.
        if(handler!=null){
            handler.removeCallbacks(progressTask); // 移除更新进度条任务
            handler = null;
        }
        // The lock is shared with surfaceDestroyed, and each path nulls the field inside it, so
        // the player is stopped and released at most once.
        synchronized (UrlUtils.mediaLock) {
            if (mediaPlayer != null) {
                mediaPlayer.stop(); // 停止播放
                mediaPlayer.release(); // 释放资源
                mediaPlayer = null;
            }
        }

        super.onDestroy();
        surfaceHolder.removeCallback(this); // 移除SurfaceHolder回调
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ctl_top_left:
                onBackPressed();
                break;
            case R.id.img_play:
            case R.id.surface_view:
                // A selected playButton means paused, and pauseIcon is shown only while paused.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause(); // 暂停播放
                    playButton.setSelected(true); // 更新按钮状态为暂停
                    pauseIcon.setVisibility(View.VISIBLE);
                } else {
                    mediaPlayer.start(); // 开始播放
                    playButton.setSelected( false); // 更新按钮状态为播放
                    pauseIcon.setVisibility(View.GONE);

                }
                break;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        progressUpdating = false;
        // Cancels any queued run as well as setting the flag.
        if(handler!=null)
            handler.removeCallbacks(progressTask); // 移除更新进度条任务

    }

    @Override
    public final void onResume() {
        super.onResume();
        progressUpdating = true;
        if(handler!=null)
            handler.post(progressTask); // 重新开始更新进度条任务
    }

    @Override
    public final void surfaceCreated(@NonNull SurfaceHolder holder) {
        String videoUrl = videoPath;
        // 初始化媒体播放器
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            // reset lets a player kept from an earlier surface, such as one that was paused when
            // the surface was destroyed, take a new data source. Looping restarts the video from
            // the beginning when it ends.
            mediaPlayer.reset();
            mediaPlayer.setLooping(true); // 设置循环播放
            mediaPlayer.setDisplay(surfaceHolder); // 设置SurfaceHolder
            mediaPlayer.setDataSource(videoUrl); // 设置数据源
            // prepare() blocks the calling thread, here the main thread, until the source is
            // ready.
            mediaPlayer.prepare(); // 预准备媒体播放器
            mediaPlayer.start(); // 开始播放

            // 初始化SeekBar最大值和当前进度
            seekBar.setMax(mediaPlayer.getDuration());
            totalTimeView.setText(formatTime(mediaPlayer.getDuration()));

        } catch (IOException e) {
            // On an IOException the activity finishes, but the method still continues to the
            // layout code below.
            e.printStackTrace(); // 打印异常信息
            ToastHelper.showToast("资源加载失败");
            finish();
        }


        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();

        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int viewWidth = surfaceView.getWidth();
        int viewHeight = surfaceView.getHeight();
        HomeDataUtils.reportCode(new StringBuilder("设置之前layoutParams.width = ").append(params.width).append(",layoutParams.heght = "), params.height);

        // Width or height 0 means no video size is known yet, so the layout is left as it is.
        if (videoWidth == 0 || videoHeight == 0) {
            return; // 无视频尺寸时不调整布局
        }

        // 检查视频宽高比
        double videoRatio = (double) videoWidth / videoHeight;
        double viewRatio = (double) viewWidth / viewHeight;

        if (videoRatio > viewRatio) {
            params.width = viewWidth;
            params.height = viewWidth * videoHeight / videoWidth;
        } else {
            params.height = viewHeight;
            params.width = viewHeight * videoWidth / videoHeight;
        }

        HomeDataUtils.reportCode(new StringBuilder("设置之后layoutParams.width = ").append(params.width).append(",layoutParams.heght = "), params.height);
        surfaceView.setLayoutParams(params);
    }

    @Override
    public final void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        synchronized (UrlUtils.mediaLock) {
            // The player is released only while it is playing. A paused player is kept, and
            // surfaceCreated reuses it or onDestroy releases it.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop(); // 停止播放
                mediaPlayer.release(); // 释放资源
                mediaPlayer = null; // 设置为null
            }
        }
    }
}
