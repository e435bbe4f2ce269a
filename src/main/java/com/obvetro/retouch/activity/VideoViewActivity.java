/*
 * Plays the video whose path comes from the VideoData intent extra in a FullScreenVideoView, with
 * a play/pause button, a seek bar and an elapsed-time label. A loading dialog is shown as loading
 * starts, and error, prepared and completion listeners are attached before playback. The seek bar
 * maps its 0–100 progress to a millisecond position, while ProgressHandler writes the position
 * back into it. Touches on the video are sorted into taps and drags by touchSlop, and onDestroy
 * clears everything pending on progressHandler.
 */
package com.obvetro.retouch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.ProgressDialog2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.video.FullScreenVideoView;

public class VideoViewActivity extends Activity implements View.OnClickListener {
    public FullScreenVideoView videoView;
    public SeekBar seekBar;
    public TextView playTime;
    public TextView totalTime;
    /**
     * Distance in pixels, from dpToPx with 18, beyond which a touch counts as a drag instead of a
     * tap.
     */
    public int touchSlop;
    public ProgressDialog2 loadingDialog;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation ==
                newConfig.ORIENTATION_LANDSCAPE) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
        } else if (getResources().getConfiguration().orientation ==
                newConfig.ORIENTATION_PORTRAIT) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // The light-status-bar flag draws the status bar icons dark, for a light background.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.videoview_layout);
        videoView = findViewById(R.id.videoview);
        playTime = findViewById(R.id.play_time);
        totalTime = findViewById(R.id.total_time);
        playButton = findViewById(R.id.play_btn);
        seekBar = findViewById(R.id.seekbar);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        touchSlop = androidx.collection.ColorAndCheckHelpers.dpToPx(this, 18.0F);
        findViewById(R.id.iv_back).setOnClickListener(this);
        int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        playButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(seekBarListener);
        videoView.setOnCompletionListener(new ScaleOnCompletionListener());
        // The dialog is shown before the path is set, so it is up for the whole load.
        loadingDialog = new ProgressDialog2(this, "正在加载视频，请稍后~", true, false);
        loadingDialog.showDialog();
        String url = getIntent().getStringExtra("VideoData");
        videoView.setVideoPath(url);
        videoView.requestFocus();
        videoView.setOnErrorListener(new VideoErrorListener(this));

        // 加载完成回调事件
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        // 播放完成回调
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnTouchListener(touchListener);
    }

    //屏幕滑动事件
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            float motionX = event.getX();
            float motionY2 = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = DEFAULT_FLAG;
                    downY = DEFAULT_FLAG;
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Movement above touchSlop on either axis is a drag and sets controlsVisible
                    // to false; otherwise a tap sets it to true. With a 54 px slop, a down at
                    // (100, 200) and an up at (130, 210) move 30 and 10, so the touch is a tap.
                    if (Math.abs(motionX - downX) > touchSlop || Math.abs(motionY2 - downY) > touchSlop) {
                        controlsVisible = false;
                    } else {
                        controlsVisible = true;
                    }
                    // Only downX is reset here; downY keeps its value until the next down.
                    downX = 0;
                    break;
            }
            // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
            // coming to this listener and stops it from reaching the video view's own touch
            // handling.
            return true;
        }
    };
    public static final int DEFAULT_FLAG = 0;
    // 滑动坐标
    public int downX;
    public int downY;
    public boolean controlsVisible = true;
    public ImageView playButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.play_btn:
                // Icon video_btn_down marks the paused state and video_btn_on the playing state.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setImageResource(R.mipmap.video_btn_down);
                } else {
                    videoView.start();
                    playButton.setImageResource(R.mipmap.video_btn_on);
                }
        }
    }

    // seekBar拖动改变
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // seekBar改变
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. The setProgress calls from ProgressHandler arrive with
            // fromUser false, so they never seek the video back. For example, 40 percent of a
            // 200000 ms video seeks to 80000 ms.
            if (fromUser == true) {
                int vPro = progress * videoView.getDuration() / 100;
                videoView.seekTo(vPro);
            }
        }

        // seekBar停止拖动
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A new drag removes the task still pending from the last one, so at most one post
            // from these two callbacks stays queued.
            progressHandler.postDelayed(hideControlsTask, 5000);
        }

        // seekBar开始拖动
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            progressHandler.removeCallbacks(hideControlsTask);
        }
    };
    public final NoOpRunnable hideControlsTask = new NoOpRunnable();
    // 进度更新线程
    @SuppressLint("HandlerLeak")
    public final ProgressHandler progressHandler = new ProgressHandler(this);

    // 页面销毁
    @Override
    public final void onDestroy() {
        super.onDestroy();
        progressHandler.removeMessages(0);
        // A null token removes every pending callback and message, so no ProgressHandler update
        // reaches the views after the activity is destroyed.
        progressHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
