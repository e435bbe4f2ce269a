/*
 * Plays back a finished generated video from the intent and shows its details, with actions to
 * delete it (history mode only), share or save a copy to the movies directory, copy its
 * description and open TorvaRaExtendActivity. onCreate wires the views, fills the info panel from
 * the file size, the resolution and the JSON parameters, and submits a HistoryExtendTask to
 * TaskExecutor with this activity. Playback runs as on the extend screen: the player is prepared
 * in surfaceCreated, progressTicker repeats every 100 ms while playing is true, and player
 * releases are guarded by UrlUtils.lock.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import android.support.v4.media.StringHelpers;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.media.MediaSizeUtil;
import app.task.HomeDataUtils;
import app.user.PermissionUtils;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.UrlUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import androidx.activity.result.LogAndStringHelpers;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import torvara.HistoryExtendTask;
import torvara.HistoryPreparedListener;
import torvara.HistorySeekBarListener;

public class TorvaRaHistoryActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Read from the "is_history" extra; it only controls whether the delete button is visible.
     */
    public boolean isHistory = false;
    public RepairedPIC repairedPic = null;
    public TextView sizeView;
    public TextView resolutionView;
    public TextView proportionView;
    public TextView durationView;
    public TextView qualityView;
    public TextView createTimeView;
    public FrameLayout deleteLayout;
    public ConstraintLayout infoLayout;
    public TextView describeView;


    //播放状态
    public boolean playing = true;

    public MediaPlayer mediaPlayer;
    public TextView currentPositionView;
    public TextView totalPositionView;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public SeekBar seekBar;
    public ImageView playButton;
    /**
     * Created during construction, so it is bound to the main thread's looper; onDestroy sets it
     * to null, which is why the lifecycle methods check it.
     */
    public Handler handler = new Handler();
    public ConstraintLayout extendVideoLayout;

    /**
     * The extend button opens TorvaRaExtendActivity only when this equals "0". With the initial
     * "1" it shows a not-yet-open toast.
     */
    public String openStatus = "1";

    /**
     * Read from the "make_type" extra with default 40 and passed on to deleteRepairedPIC.
     */
    public int makeType = 40;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.act_history_torvara);
        repairedPic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        isHistory = getIntent().getBooleanExtra("is_history", false);
        // Nothing on this screen works without the bean, so it closes before wiring views.
        if (repairedPic == null) {
            finish();
            return;
        }

        makeType = getIntent().getIntExtra("make_type", 40);


        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_shape).setOnClickListener(this);
        findViewById(R.id.cl_save_share).setOnClickListener(this);
        extendVideoLayout = findViewById(R.id.cl_extend_video);
        extendVideoLayout.setOnClickListener(this);
        describeView = findViewById(R.id.tv_describe);
        describeView.setOnClickListener(this);
        currentPositionView = findViewById(R.id.tv_current_position);
        totalPositionView = findViewById(R.id.tv_total_position);
        surfaceView = findViewById(R.id.surface_view);
        seekBar = findViewById(R.id.seekBar);
        playButton = findViewById(R.id.img_play);
        playButton.setOnClickListener(this);


        //扩展视频描述
        if (repairedPic.getDescribe().isEmpty()) {
            // The placeholder is shown when the description is empty.
            describeView.setText("无");
        } else {
            describeView.setText(repairedPic.getDescribe());
        }


        //扩展视频图标状态
        if (TextUtils.isEmpty(repairedPic.getExtend_id()) || "null".equals(repairedPic.getExtend_id())) {
            // The off background uses the same test as the click handler: an empty or "null"
            // extend id.
            extendVideoLayout.setBackgroundResource(R.drawable.btn_extend_video_off_bg);
        } else {
            extendVideoLayout.setBackgroundResource(R.drawable.btn_extend_video_on_bg);
        }

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        //监听视频文件解析完成
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new HistoryPreparedListener(this));
        //监听进度条
        seekBar.setOnSeekBarChangeListener(new HistorySeekBarListener(this));

        deleteLayout = findViewById(R.id.fl_delete);
        // Delete is offered only when the screen was opened from history.
        deleteLayout.setVisibility(isHistory ? View.VISIBLE : View.GONE);
        deleteLayout.setOnClickListener(this);
        findViewById(R.id.fl_details).setOnClickListener(this);
        infoLayout = findViewById(R.id.cl_info);
        sizeView = findViewById(R.id.tv_size_value);
        resolutionView = findViewById(R.id.tv_resolution_value);
        proportionView = findViewById(R.id.tv_proportion_value);
        durationView = findViewById(R.id.tv_duration_value);
        qualityView = findViewById(R.id.tv_quality_value);
        createTimeView = findViewById(R.id.tv_create_time_value);

        // The details panel is filled only when the video has a file path; otherwise the value
        // views keep their layout defaults.
        if (!TextUtils.isEmpty(repairedPic.getPath())) {

            //大小
            String size = FileUtils.formatSize(FileUtils.getFileSize(new File(repairedPic.getPath())));
            sizeView.setText(size);
            //分辨率
            int[] mediaSize = MediaSizeUtil.getMediaSize(repairedPic.getPath());
            // Shows the first and second elements of the returned array joined by "*".
            resolutionView.setText(mediaSize[0] + "*" + mediaSize[1]);


            String parms = repairedPic.getParms();

            String ratio = "";
            int duration = 0;
            boolean hd = false;
            try {
                // Parse failures are swallowed, leaving an empty ratio, duration 0 and normal
                // quality.
                JSONObject jsonObject = new JSONObject(parms);

                ratio = jsonObject.optString("ratio");
                duration = jsonObject.optInt("duration");
                hd = jsonObject.optBoolean("hd");

            } catch (JSONException e) {

            }

            //比例
            proportionView.setText(ratio);
            //时长
            if (duration > 0) {
                // A duration of 0 or less leaves the view unchanged.
                durationView.setText(duration + "秒");
            }
            //质量
            qualityView.setText(hd ? "高清" : "普通");
            //创建时间
            Date date = new Date();
            // createTime is treated as milliseconds since the epoch.
            date.setTime(repairedPic.getCreateTime());
            createTimeView.setText(dateFormat.format(date));
        }
        // Runs off the UI thread through TaskExecutor and receives this activity.
        TaskExecutor.getInstance().submit(new HistoryExtendTask(this));
    }

    /**
     * Declared below onCreate, but as an instance field initializer it is already set when
     * onCreate formats the date; it uses the default locale and time zone.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    // 将时间转换为分:秒格式(ms)
    public String formatTime(int milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        String min = String.valueOf(minutes);
        String sec = String.valueOf(seconds);
        min = (min.length() < 2) ? ("0" + min) : min;
        sec = (sec.length() < 2) ? ("0" + sec) : sec;
        return LogAndStringHelpers.joinWith(min, ":", sec);
    }

    @Override
    public void onResume() {
        super.onResume();
        // playing must be true before the post, or the ticker would stop after one run.
        playing = true;
        if (handler != null) {
            handler.post(progressTicker);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        playing = false;
        if (handler != null) {
            handler.removeCallbacks(progressTicker);
        }

    }

    @Override
    public void onDestroy() {
        // The ticker is removed before the handler is cleared, so no queued tick runs after the
        // player below is released.
        if (handler != null) {
            handler.removeCallbacks(progressTicker);
            handler = null;
        }
        //释放
        synchronized (UrlUtils.lock) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }

        super.onDestroy();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }

    }

    @Override
    public void onClick(View v) {

        // Each action is a separate if on the view id; since ids differ, one click matches at most
        // one block.
        if (v.getId() == R.id.fl_details) {
            if (infoLayout.getVisibility() == View.VISIBLE) {
                infoLayout.setVisibility(View.GONE);
            } else {
                infoLayout.setVisibility(View.VISIBLE);
            }
        }

        if (v.getId() == R.id.fl_delete) {//删除
            // Passes true along with makeType to the BaseActivity delete helper.
            deleteRepairedPIC(repairedPic, true, makeType);

        }

        if (v.getId() == R.id.fl_close) {//关闭
            onBackPressed();
        }

        if (v.getId() == R.id.fl_shape) {
            // Share exports with type 0, which calls needAiVideo with false; save uses type 1,
            // which passes true.
            exportVideo(0);
        }

        if (v.getId() == R.id.cl_save_share) {//保存视频

            // Without write permission the save only requests it, and the export then happens in
            // onRequestPermissionsResult.
            if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
            } else {
                exportVideo(1);
            }
        }

        if (v.getId() == R.id.cl_extend_video) {//延长视频
            // "0" is the only value that opens the extend screen.
            if ("0".equals(openStatus)) {//开放
                if (TextUtils.isEmpty(repairedPic.getExtend_id()) || "null".equals(repairedPic.getExtend_id())) {
                    showShortToast("此视频不支持延长");
                } else {

                    // Passes the bean under the same key TorvaRaExtendActivity reads, so it opens
                    // on the same video.
                    Intent intent = new Intent(this, TorvaRaExtendActivity.class);
                    intent.putExtra("extra_pic_bean", repairedPic);
                    startActivity(intent);
                }
            } else {
                showShortToast("暂未开放，敬请期待");
            }
        }

        if (v.getId() == R.id.tv_describe) {
            // The check is on the displayed text, so the placeholder set for an empty description
            // also passes.
            if (!TextUtils.isEmpty(describeView.getText().toString())) {
                ImageUtils.copyToClipboard(mContext, describeView.getText().toString());
                ToastHelper.showToast("描述词复制成功");
            }

        }

        if (v.getId() == R.id.img_play) {// 播放/暂停
            // The selected state marks the paused look of the button: true after pause, false
            // after start.
            if (mediaPlayer.isPlaying()) {
                // 暂停
                mediaPlayer.pause();

                playButton.setSelected(true);
            } else {
                // 播放
                mediaPlayer.start();

                playButton.setSelected(false);
            }
        }
    }

    // 将视频导出到影片目录，type 为 0 或 1
    public void exportVideo(int type) {

        // Both types write a timestamped .mp4 in the movies directory and differ only in the flag
        // passed to needAiVideo; any other type does nothing.
        if (type == 0) {
            String output = new File(FileUtils.getMoviesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            needAiVideo(repairedPic.getPath(), output, false);
        } else if (type == 1) {
            String output = new File(FileUtils.getMoviesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            needAiVideo(repairedPic.getPath(), output, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permission state rather than requestCode or grantResults, so any
        // permission result while write access is granted starts a type-1 export.
        if (PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String output = new File(FileUtils.getMoviesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            needAiVideo(repairedPic.getPath(), output, true);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // With no path the player is not set up, and the sizing below relies on it not being null.
        if (!TextUtils.isEmpty(repairedPic.getPath())) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            try {
                // A paused player survives surfaceDestroyed, so reset returns it to the idle state
                // where setDataSource is allowed again.
                mediaPlayer.reset();
                mediaPlayer.setLooping(true);
                mediaPlayer.setDisplay(holder);
                mediaPlayer.setDataSource(repairedPic.getPath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                // The max is the duration in milliseconds, matching the positions the ticker sets.
                seekBar.setMax(mediaPlayer.getDuration());
                totalPositionView.setText(formatTime(mediaPlayer.getDuration()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        //修改surfaceView大小
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();

        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        int surfaceWidth = surfaceView.getWidth();
        int surfaceHeight = surfaceView.getHeight();
        HomeDataUtils.reportCode(new StringBuilder("设置之前layoutParams.width = ").append(layoutParams.width).append(",layoutParams.heght = "), layoutParams.height);
        // Fits the surface inside its bounds at the video's aspect ratio; e.g. a 1920x1080 video
        // (1.78) in a 1080x1600 surface (0.675) takes the width branch, giving width 1080 and
        // height 1080*1080/1920 = 607.
        if ((double) videoWidth / videoHeight > (double) surfaceWidth / surfaceHeight) {
            //宽度拉满
            layoutParams.width = surfaceWidth;
            layoutParams.height = surfaceWidth * videoHeight / videoWidth;
        } else {
            //高度拉满
            layoutParams.height = surfaceHeight;
            layoutParams.width = surfaceHeight * videoWidth / videoHeight;

        }
        HomeDataUtils.reportCode(new StringBuilder("设置之后layoutParams.width = ").append(layoutParams.width).append(",layoutParams.heght = "), layoutParams.height);
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Nothing is done on resize; the surface is sized only when it is created.
     */
    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

        synchronized (UrlUtils.lock) {
            // Only a playing player is stopped and released here; a paused one is kept and reset
            // the next time the surface is created.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }


    }


    /**
     * Reschedules itself every 100 ms only while playing is true and the player exists; onResume
     * posts it again.
     */
    public final Runnable progressTicker = new Runnable() {
        public void run() {
            if (playing && mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(currentPosition);

                currentPositionView.setText(formatTime(currentPosition));

                // Schedule the next repeat.
                handler.postDelayed(this, 100);

            }
        }
    };


}
