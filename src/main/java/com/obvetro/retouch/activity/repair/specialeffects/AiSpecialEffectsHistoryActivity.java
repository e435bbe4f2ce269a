/*
 * Shows one saved special-effects video from the RepairedPIC passed in the launching intent: it
 * plays the video on a loop in a SurfaceView, drives a seek bar and time labels from a Handler
 * loop, and fills a details panel that can be toggled, using the file and the record's JSON
 * parameters. onCreate reads the extras, wires the views and creates the MediaPlayer.
 * surfaceCreated then loads and starts the file and fits the view to the video's aspect ratio.
 * onResume and onPause start and stop the 100 ms progress loop through progressTracking.
 * surfaceDestroyed and onDestroy release the player while holding PlayerLock.LOCK. The share and
 * save buttons pass the source path and a new .mp4 path under FileUtils.getRootDir() to
 * needAiVideo; save does so only once write-storage permission is held.
 */
package com.obvetro.retouch.activity.repair.specialeffects;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.LogAndStringHelpers;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.media.MediaSizeUtil;
import app.user.PermissionUtils;
import app.util.FileUtils;
import util.PlayerLock;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.model.RepairedPIC;

import specialeffects.ProgressSeekListener;
import specialeffects.VideoPreparedListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AiSpecialEffectsHistoryActivity extends BaseActivity implements View.OnClickListener,
    SurfaceHolder.Callback {
  /**
   * Read from the "is_history" extra; it only decides whether the delete button is shown.
   */
  public boolean isHistory = false;
  public RepairedPIC repairedPic = null;
  public FrameLayout deleteLayout;
  public TextView tvCurrentPosition;
  public TextView tvTotalPosition;
  public TextView describeText;
  public SurfaceView surfaceView;
  public MediaPlayer mediaPlayer;
  public SurfaceHolder surfaceHolder;
  public SeekBar seekBar;
  public ImageView playButton;
  /**
   * Checked on every tick of progressUpdater, so setting it false in onPause stops the loop even
   * if a run is already queued.
   */
  public boolean progressTracking = true;

  public ConstraintLayout infoLayout;

  public TextView sizeValueText;
  public TextView resolutionValueText;
  public TextView proportionValueText;
  public TextView durationValueText;
  public TextView qualityValueText;
  public TextView createTimeValueText;

  /**
   * Set to null in onDestroy, which is why onPause and onResume check it before use.
   */
  public Handler handler = new Handler();
  public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  /**
   * Copies the player position into the seek bar, whose max is the duration set in surfaceCreated,
   * and into the current-time label. It re-posts itself every 100 ms while tracking is on and the
   * player exists; once either check fails, it stays stopped until onResume posts it again.
   */
  public final Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
      if (progressTracking && mediaPlayer != null) {
        int currentPosition = mediaPlayer.getCurrentPosition();
        seekBar.setProgress(currentPosition);
        tvCurrentPosition.setText(formatTime(currentPosition));

        handler.postDelayed(this, 100); // 每 100ms 更新一次
      }
    }
  };

  /**
   * Integer division with no hour part, so minutes can exceed 59. For example, 75,500 ms gives
   * "01" and "15", and 3,725,000 ms gives "62" and "05". Each part is padded to at least two
   * digits and then passed with ":" to joinWith.
   */
  public final String formatTime(int milliseconds) {
    long minutes = milliseconds / 1000 / 60;
    long seconds = milliseconds / 1000 % 60;
    String mts = String.valueOf(minutes);
    if (mts.length() < 2) {
      mts = "0" + mts;
    }
    String sts = String.valueOf(seconds);
    if (sts.length() < 2) {
      sts = "0" + sts;
    }
    return LogAndStringHelpers.joinWith(mts, ":", sts);
  }

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setWhiteStatusBar();
    setContentView(R.layout.act_history_ai_special_effects);
    // With no bean, the activity finishes here, before the surface callback is registered, so
    // surfaceCreated never runs with a null repairedPic.
    repairedPic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
    isHistory = getIntent().getBooleanExtra("is_history", false);
    if (repairedPic == null) {
      finish();
      return;
    }
    findViewById(R.id.fl_close).setOnClickListener(this);
    findViewById(R.id.fl_shape).setOnClickListener(this);
    findViewById(R.id.cl_save_share).setOnClickListener(this);
    describeText = findViewById(R.id.tv_describe);
    tvCurrentPosition = findViewById(R.id.tv_current_position);
    tvTotalPosition = findViewById(R.id.tv_total_position);
    surfaceView = findViewById(R.id.surface_view);
    seekBar = findViewById(R.id.seekBar);
    playButton = findViewById(R.id.img_play);
    playButton.setOnClickListener(this);
    // An empty description is shown as the placeholder "无".
    if (repairedPic.getDescribe().isEmpty()) {
      describeText.setText("无");
    } else {
      describeText.setText(repairedPic.getDescribe());
    }
    // Registering the callback defers loading to surfaceCreated, because the player needs a live
    // surface to display on.
    surfaceHolder = surfaceView.getHolder();
    surfaceHolder.addCallback(this);
    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    // Created here so the prepared listener can be attached; surfaceCreated resets it before use
    // and creates a new one if it was released.
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
    seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

    deleteLayout = findViewById(R.id.fl_delete);
    deleteLayout.setVisibility(isHistory ? View.VISIBLE : View.GONE);
    deleteLayout.setOnClickListener(this);
    findViewById(R.id.fl_details).setOnClickListener(this);

    infoLayout = findViewById(R.id.cl_info);

    sizeValueText = findViewById(R.id.tv_size_value);
    resolutionValueText = findViewById(R.id.tv_resolution_value);
    proportionValueText = findViewById(R.id.tv_proportion_value);
    durationValueText = findViewById(R.id.tv_duration_value);
    qualityValueText = findViewById(R.id.tv_quality_value);
    createTimeValueText = findViewById(R.id.tv_create_time_value);

    // The details panel is filled only for a non-empty path; otherwise its labels keep their
    // layout text.
    if (!TextUtils.isEmpty(repairedPic.getPath())) {
      long size = FileUtils.getFileSize(new File(repairedPic.getPath()));
      sizeValueText.setText(
          FileUtils.formatSize(size));
      int[] mediaSize = MediaSizeUtil.getMediaSize(repairedPic.getPath());
      // Shown as width*height, for example "1080*1920".
      resolutionValueText.setText(mediaSize[0] + "*" + mediaSize[1]);

      // Missing keys fall back to "", 0 and false through the opt getters, and a JSON parse
      // failure leaves these same defaults.
      String parms = repairedPic.getParms();
      String ratio = "";
      int  duration = 0;
      boolean hd = false;
      try {
        JSONObject jsonObject = new JSONObject(parms);
        ratio = jsonObject.optString("ratio");
        duration = jsonObject.optInt("duration");
        hd = jsonObject.optBoolean("hd");
      } catch (JSONException e) {
        hd = false;
      }
      proportionValueText.setText(ratio);
      // The duration label is set only for a positive value, for example 5 gives "5秒".
      if(duration > 0){
        durationValueText.setText(duration+ "秒");
      }

      // "高清" for hd, otherwise "普通".
      qualityValueText.setText(hd ? "高清" : "普通");

      Date date = new Date();
      // getCreateTime is applied as epoch milliseconds and shown in dateFormat's pattern.
      date.setTime(repairedPic.getCreateTime());
      createTimeValueText.setText(dateFormat.format(date));
    }
  }

  @Override
  public final void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {

    if (!TextUtils.isEmpty(repairedPic.getPath())) {
      if (mediaPlayer == null) {
        mediaPlayer = new MediaPlayer();
      }
      try {
        // reset returns a reused player to its idle state. prepare is synchronous, so the duration
        // is known right afterwards for the seek-bar max and the total-time label. An IOException
        // is only printed.
        mediaPlayer.reset();
        mediaPlayer.setLooping(true);
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setDataSource(repairedPic.getPath());
        mediaPlayer.prepare();
        mediaPlayer.start();

        seekBar.setMax(mediaPlayer.getDuration());
        tvTotalPosition.setText(formatTime(mediaPlayer.getDuration()));
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
    int videoWidth = mediaPlayer.getVideoWidth();
    int videoHeight = mediaPlayer.getVideoHeight();
    // screenHeight receives the surface view's width and screenwith its height; the fit below uses
    // them as the box width and height.
    int screenHeight = surfaceView.getWidth();
    int screenwith = surfaceView.getHeight();
    // 视频尺寸未知（如加载失败）时不调整
    if (videoWidth == 0 || videoHeight == 0) {
      return;
    }
    GuideLog.appendAndLog(new StringBuilder("设置之前layoutParams.width = ").append(layoutParams.width)
        .append(",layoutParams.heght = "), layoutParams.height);
    // Compares aspect ratios. A 1920x1080 video (1.78) in a 1080x1920 box (0.5625) matches the
    // width: 1080 wide and 1080*1080/1920 = 607 high. A 720x1280 video (0.5625) in a 1080x1600 box
    // (0.675) matches the height: 1600 high and 720*1600/1280 = 900 wide.
    if ((double) videoWidth / videoHeight > (double) screenHeight / screenwith) {
      // 宽度匹配
      layoutParams.width = screenHeight;
      layoutParams.height = videoHeight * screenHeight / videoWidth;
    } else {
      // 高度匹配
      layoutParams.height = screenwith;
      layoutParams.width = videoWidth * screenwith / videoHeight;
    }
    GuideLog.appendAndLog(new StringBuilder("设置之后layoutParams.width = ").append(layoutParams.width)
        .append(",layoutParams.heght = "), layoutParams.height);
    surfaceView.setLayoutParams(layoutParams);
  }

  /**
   * Size changes after creation are not re-fitted.
   */
  @Override
  public final void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {

  }

  @Override
  public final void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
    // Shares PlayerLock.LOCK with onDestroy so the two release paths cannot interleave. This path
    // releases only a playing player; a paused one is kept until onDestroy releases it.
    synchronized (PlayerLock.LOCK) {
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
      }
    }
  }

  @Override
  public void onClick(View view) {
    // Each branch compares the view id on its own, and each id matches only one branch.
    if (view.getId() == R.id.fl_details) {
      if (infoLayout.getVisibility() == View.VISIBLE) {
        infoLayout.setVisibility(View.GONE);
      } else {
        infoLayout.setVisibility(View.VISIBLE);
      }
    }
    if (view.getId() == R.id.fl_delete) {
      deleteRepairedPIC(repairedPic, true, 47);
    }
    if (view.getId() == R.id.fl_close) {
      onBackPressed();
    }
    if (view.getId() == R.id.fl_shape) {
      // Share exports with type 0 and no permission check. Save first requests write-storage
      // permission if needed and returns; the export then continues in onRequestPermissionsResult.
      exportVideo(0);
    }
    if (view.getId() == R.id.cl_save_share) {
      if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
        PermissionUtils.requestPermission(
            this,
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "");
        return;
      }
      exportVideo(1);
    }
    if (view.getId() == R.id.img_play) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
        // The selected state marks the button as paused.
        playButton.setSelected(true);
      } else {
        mediaPlayer.start();
        playButton.setSelected(false);
      }
    }

  }

  /**
   * Type 0 passes false and type 1 passes true to needAiVideo; any other value does nothing. Each
   * call builds a new .mp4 name under the root directory.
   */
  public final void exportVideo(int type) {
    if (type == 0) {
      String fileName = new File(FileUtils.getRootDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
      needAiVideo(repairedPic.getPath(), fileName,false);
    } else if (type == 1) {
      String fileName = new File(FileUtils.getRootDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
      needAiVideo(repairedPic.getPath(), fileName,true);
    }
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
      String fileName = new File(FileUtils.getRootDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
      needAiVideo(repairedPic.getPath(), fileName,true);
    }
  }

  @Override
  public final void onDestroy() {
    // Callbacks are removed before the handler is set to null, so no queued tick runs after
    // destruction.
    if (handler != null) {
      handler.removeCallbacks(progressUpdater);
      handler = null;
    }
    synchronized (PlayerLock.LOCK) {
      if (mediaPlayer != null) {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
      }
    }
    super.onDestroy();
    // The surface callback is removed after super.onDestroy.
    if (surfaceHolder != null) {
      surfaceHolder.removeCallback(this);
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Stops the progress loop; onResume sets the flag again and posts an immediate tick.
    progressTracking = false;

    if (handler != null) {
      handler.removeCallbacks(progressUpdater);
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    progressTracking = true;

    if (handler != null) {
      handler.post(progressUpdater);
    }
  }
}
