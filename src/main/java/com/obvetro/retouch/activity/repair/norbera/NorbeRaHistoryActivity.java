/*
 * Plays a saved restored video in a looping SurfaceView, with a seek bar and elapsed and total
 * time, and offers close, share, save-and-share and, for history entries, delete. initViews reads
 * the RepairedPIC and history flag from the intent, wires clicks and creates the MediaPlayer.
 * surfaceCreated loads the file, starts playback, sets the seek bar range and fits the view to the
 * video's aspect ratio. While the page is resumed, progressUpdater copies the player position to
 * the seek bar and time text. surfaceDestroyed and onDestroy both release the shared player under
 * UrlUtils.LOCK and null it.
 */
package com.obvetro.retouch.activity.repair.norbera;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.norbera.handlers.PreparedListener;
import app.norbera.handlers.SaveSuccessToast;
import app.norbera.handlers.SeekBarListener;

import app.task.EmptyPageSix;
import app.task.HomeDataUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.mvp.BasePresenter;

import java.io.File;
import java.io.IOException;

import app.util.FileUtils;
import app.util.UrlUtils;

import app.user.PermissionUtils;

public class NorbeRaHistoryActivity extends BaseMvpActivity implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Set from the intent; only history entries show the delete button.
     */
    public boolean isHistory = false;
    /**
     * If this is null, initViews ends the activity, so the other methods expect it to be set.
     */
    public RepairedPIC repairedPic = null;
    /**
     * 页面是否 resume 状态
     */
    public boolean isResumed = true;
    /**
     * handler用于更新滑条进度
     */
    public Handler handler = new Handler();
    /**
     * 定义一个定时任务，干活儿
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Ticks every 100 ms while resumed. The chain ends once the player is null and starts
            // again when onResume or surfaceCreated posts it; onPause removes the queued tick.
            if (!NorbeRaHistoryActivity.this.isResumed) {
                return;
            }
            if (mediaPlayer != null) {
                // Progress is in milliseconds, matching the maximum that surfaceCreated sets from
                // the duration.
                int currentPosition = mediaPlayer.getCurrentPosition();
                // 更新进度条
                seekBar.setProgress(currentPosition);
                // 更新当前进度文本
                currentPositionView.setText(formatTime(currentPosition));
                // 延迟100毫秒再次检查
                handler.postDelayed(this, 100);
            }
        }
    };
    /**
     * 其他控件
     */
    public FrameLayout deleteButton;
    public TextView describeView;
    public TextView currentPositionView;
    public TextView totalPositionView;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public ImageView playButton;

    @Override
    public final int getLayoutId() {
        return R.layout.act_history_restory_motion;
    }

    @Override
    public final void initViews() {
        repairedPic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        isHistory = getIntent().getBooleanExtra("is_history", false);
        // With no picture, nothing is wired and the activity closes before any view or player
        // setup.
        if (repairedPic == null) {
            finish();
            return;
        }
        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_shape).setOnClickListener(this);
        findViewById(R.id.cl_save_share).setOnClickListener(this);
        deleteButton = findViewById(R.id.fl_delete);
        deleteButton.setVisibility(isHistory ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(this);

        describeView = findViewById(R.id.tv_describe);
        currentPositionView = findViewById(R.id.tv_current_position);
        totalPositionView = findViewById(R.id.tv_total_position);
        surfaceView = findViewById(R.id.surface_view);
        seekBar = findViewById(R.id.seekBar);
        playButton = findViewById(R.id.img_play);
        playButton.setOnClickListener(this);

        if (repairedPic.getDescribe().isEmpty()) {
            describeView.setText("无");
        } else {
            describeView.setText(repairedPic.getDescribe());
        }

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // surfaceCreated reuses this instance, or makes a new one if surfaceDestroyed has already
        // released it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    /**
     * Splits milliseconds into whole minutes and the seconds left over, each padded to at least
     * two digits. For example, 75500 gives minutes 1 and seconds (75500 - 60000) / 1000 = 15, so
     * "01" and "15" are passed to joinWith with ":". Minutes are not capped, so 6000000 gives
     * "100".
     */
    public final String formatTime(int milliseconds) {
        long minutes = milliseconds / 1000 / 60;
        long seconds = (milliseconds - minutes * 60 * 1000) / 1000;
        String m = String.valueOf(minutes);
        String s = String.valueOf(seconds);
        if (m.length() < 2) {
            m = "0" + m;
        }
        if (s.length() < 2) {
            s = "0" + s;
        }
        return androidx.activity.result.LogAndStringHelpers.joinWith(m, ":", s);
    }

    /**
     * 分享或保存后分享
     *
     * @param shareType 0 分享，1 保存后分享
     */
    public final void shareMedia(int shareType) {
        // Any other value of shareType does nothing.
        if (shareType == 0) {
            ShareVideo(repairedPic.getPath());
        } else if (shareType == 1) {
            String src = repairedPic.getPath();
            // The destination is a file in FileUtils.getMoviesDir() whose name comes from
            // timeStampedName with the .mp4 suffix argument.
            String dest = new File(FileUtils.getMoviesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(src, dest, "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            // The broadcast carries the copy's file URI so the media scanner picks it up. The
            // share that follows still uses the original path, not the copy.
            intent.setData(Uri.fromFile(new File(dest)));
            sendBroadcast(intent);
            runOnUiThread(new SaveSuccessToast(this));
            ShareVideo(repairedPic.getPath());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_close) {
            onBackPressed();

        } else if (id == R.id.fl_delete) {

            deleteRepairedPIC(repairedPic, true, 0x29);
        } else if (id == R.id.fl_shape) {
            shareMedia(0);
        } else if (id == R.id.cl_save_share) {
            // Without write permission, this tap only requests it and nothing is saved.
            if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
            } else {
                shareMedia(1);
            }
        } else if (id == R.id.img_play) {
            // playButton is selected while paused and unselected while playing.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setSelected(true);
            } else {
                mediaPlayer.start();
                playButton.setSelected(false);
            }
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPageSix();
    }

    @Override
    public final void onDestroy() {
        // Nulling handler stops onResume and surfaceCreated from posting the updater again.
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
            handler = null;
        }
        // Shares UrlUtils.LOCK with surfaceDestroyed, so the player is stopped and released once;
        // whichever runs second sees null.
        synchronized (UrlUtils.LOCK) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        super.onDestroy();
        // surfaceHolder is still null if initViews finished early because the picture was missing.
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // progressUpdater reads this flag, so a tick that is already running returns instead of
        // reposting.
        isResumed = false;
        // 移除定时更新任务
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
        // 重新开始定时任务
        if (handler != null) {
            // Restarts the tick chain that onPause cut. If the player is null, the first tick does
            // nothing and the chain stops.
            handler.post(progressUpdater);
        }
    }

    @Override
    public final void surfaceCreated(@NonNull SurfaceHolder holder) {
        // An empty path skips loading but still runs the sizing below with whatever player exists.
        String path = repairedPic.getPath();
        if (!TextUtils.isEmpty(path)) {
            // The player is null here once surfaceDestroyed has released the earlier one.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            try {
                // Looping restarts playback at the end, so the position keeps advancing and the
                // progress chain keeps updating.
                mediaPlayer.setLooping(true);
                mediaPlayer.setDisplay(holder);
                mediaPlayer.setDataSource(path);
                // 预装载
                mediaPlayer.prepare();
                // prepare() is synchronous, so the duration can be read as soon as it returns.
                mediaPlayer.start();
                // 设置进度条的最大进度为视频流的最大播放时长
                seekBar.setMax(mediaPlayer.getDuration());
                // 获取视频流的总时长
                int d = mediaPlayer.getDuration();
                totalPositionView.setText(formatTime(d));
                // Removing first keeps a single tick chain when onResume has already posted one.
                // While paused, the post is left to onResume.
                if (handler != null && isResumed) {
                    handler.removeCallbacks(progressUpdater);
                    handler.post(progressUpdater);
                }
            } catch (IOException e) {
                // A failed load is only logged, and the sizing below is skipped.
                e.printStackTrace();
                return;
            }
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // 获取SurfaceView的宽度和高度
        int surfaceWidth = surfaceView.getWidth();
        int surfaceHeight = surfaceView.getHeight();
        HomeDataUtils.reportCode(new StringBuilder("设置之前layoutParams.width = ").append(layoutParams.width).append(",layoutParams.heght = "), layoutParams.height);
        // 计算缩放比例
        double videoAspectRatio = (double) videoWidth / (double) videoHeight;
        double surfaceAspectRatio = (double) surfaceWidth / (double) surfaceHeight;
        // The wider aspect ratio decides which side fills. Video 1920x1080 (1.78) on a 1080x1920
        // surface (0.56) gives width 1080 and height 1080*1080/1920 = 607. Video 720x1280 (0.56)
        // on a 1080x1080 surface (1.0) gives height 1080 and width 720*1080/1280 = 607.
        if (videoAspectRatio > surfaceAspectRatio) {
            // 如果视频的宽高比大于SurfaceView的宽高比 按照宽度放大
            layoutParams.width = surfaceWidth;
            // Integer math multiplies before it divides, so the scaled side loses at most a
            // fraction of a pixel.
            layoutParams.height = videoHeight * surfaceWidth / videoWidth;
        } else {// 按照高度放大
            layoutParams.height = surfaceHeight;
            layoutParams.width = videoWidth * surfaceHeight / videoHeight;
        }
        HomeDataUtils.reportCode(new StringBuilder("设置之后layoutParams.width = ").append(layoutParams.width).append(",layoutParams.heght = "), layoutParams.height);
        // The new size takes effect at the next layout pass.
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Size changes are ignored; the view is sized only in surfaceCreated.
     */
    @Override
    public final void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Frees the player whenever the surface goes away. The progress chain then stops at its
        // next tick because mediaPlayer is null.
        synchronized (UrlUtils.LOCK) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
    
}
