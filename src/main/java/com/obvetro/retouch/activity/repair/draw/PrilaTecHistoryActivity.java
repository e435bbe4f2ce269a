/*
 * Plays back a generated video described by a RepairedPIC record taken from the launching intent,
 * shows its file and creation details, and offers share, save, delete and rerun actions. onCreate
 * reads the extras, copies the record's JSON parameters into fields and wires the views, then
 * surfaceCreated prepares and starts the MediaPlayer and fits the surface to the video's aspect
 * ratio. While the screen is resumed, a Runnable on the main-thread Handler moves the seek bar and
 * elapsed-time label every 100 ms. The MediaPlayer is shared by the surface and destroy callbacks,
 * which release it under PlayerLock.LOCK and set it to null so the next surfaceCreated builds a
 * fresh one. Share and save first check write-storage permission and, if it is missing, remember
 * in pendingNoOptimize which action to resume once the permission result arrives.
 */
package com.obvetro.retouch.activity.repair.draw;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.StringHelpers;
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

import app.dialog.ProgressDialog;
import app.push.job.NetworkUtil;
import app.media.MediaSizeUtil;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.task.HomeDataUtils;
import app.prilatec.HistoryPlayerPreparedListener;
import app.prilatec.HistoryRepairStarter;
import app.prilatec.HistorySeekBarListener;
import app.prilatec.SecretAlbumLoginListener;
import app.prilatec.PrilaTecHistoryHandler;
import app.user.AiTaskLauncher;
import app.user.PermissionUtils;
import app.user.UserHelper;
import app.util.FileUtils;
import util.PlayerLock;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时光绘图-任务画面
 */
public class PrilaTecHistoryActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {


    /**
     * Read from the "is_history" extra; the only effect here is showing or hiding the delete
     * button.
     */
    public boolean isHistory = false;
    public RepairedPIC repairedPic = null;
    /**
     * True between onResume and onPause; progressUpdater stops rescheduling itself once it turns
     * false.
     */
    public boolean isActive = true;
    /**
     * Bound to the thread that builds the activity, the main thread; set to null in onDestroy,
     * which is why onResume and onPause check it first.
     */
    public Handler handler = new Handler();
    public PrilaTecHistoryHandler uiHandler;
    public ProgressDialog presenter;
    /**
     * User balance refreshed in every onStart and clamped at zero; compared with consumeDiamonds
     * before a rerun is allowed.
     */
    public int diamonds = 0;

    // 参数
    public int consumeDiamonds = 10;
    public String prompt = "";//提示词
    public String originalPath = "";//原图地址

    public String title = "";//片名
    public String videoType = "";
    public String musicUrl = "";
    public int durationSeconds = 5;//时长
    public String ratio = "";
    public String style = "";
    public boolean isHd = false;//是否高清

    /**
     * Set to true when the share button asked for permission and false when the save-and-share
     * button did; onRequestPermissionsResult passes its negation as the isSave flag.
     */
    public boolean pendingNoOptimize = false;

    /**
     * Minute precision only; used from showPicInfo on the UI thread, since SimpleDateFormat is not
     * thread-safe.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Splits milliseconds into whole minutes and leftover seconds and left-pads each to two digits
     * before joining them with ":", so 125000 ms gives the parts "02" and "05". Three-digit
     * minutes are not cut, so 6000000 ms gives "100" and "00".
     */
    public final String formatTime(int millis) {
        long minutes = millis / 60000;
        long seconds = (millis % 60000) / 1000;
        String minuteStr = String.valueOf(minutes);
        String secondStr = String.valueOf(seconds);
        String formatted = androidx.activity.result.LogAndStringHelpers.joinWith(minuteStr.length() < 2 ? "0".concat(minuteStr) : minuteStr, ":",
                secondStr.length() < 2 ? "0".concat(secondStr) : secondStr);
        return formatted;
    }


    /**
     * optInt, optString and optBoolean return 0, "" or false for a missing key, so an absent
     * "consume_diamonds" or "duration" replaces the defaults of 10 and 5 with 0. A malformed parms
     * string throws in the constructor and leaves every field, originalPath included, at its
     * default.
     */
    public final void parseParams() {
        if (repairedPic == null) {
            finish();
            return;
        }

        final String parms = repairedPic.getParms();
        try {
            JSONObject jsonObject = new JSONObject(parms);
            consumeDiamonds = jsonObject.optInt("consume_diamonds");
            prompt = jsonObject.optString("prompt");
            title = jsonObject.optString("title");
            videoType = jsonObject.optString("video_type");
            ratio = jsonObject.optString("ratio");
            style = jsonObject.optString("style");
            musicUrl = jsonObject.optString("musicUrl");
            durationSeconds = jsonObject.optInt("duration");
            isHd = jsonObject.optBoolean("hd");

            originalPath = repairedPic.getOriginal_path();

        } catch (JSONException je) {

        }
    }


    /**
     * Type 0 comes from the share button and passes isSave false; type 1 comes from save-and-share
     * and passes true. Each call targets a new timestamped .mp4 in the movies directory, and any
     * other type does nothing.
     */
    public final void startOptimize(int type) {
        if (type == 0) {

            final String targetPath = new File(FileUtils.getMoviesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            boolean isSave = false;
            needAiVideoOptimize(repairedPic.getPath(), targetPath, isSave);

        } else if (type == 1) {
            final String targetPath = new File(FileUtils.getMoviesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            boolean isSave = true;
            needAiVideoOptimize(repairedPic.getPath(), targetPath, isSave);
        }
    }

    /**
     * Visible only for history entries; see onCreate.
     */
    public FrameLayout deleteContainer;

    /**
     * Nothing is filled in when the record has no path. The size label is the formatted file
     * length, and the resolution joins the two values from MediaSizeUtil with "*", giving for
     * example "720*1280".
     */
    public final void showPicInfo() {
        if (!TextUtils.isEmpty(repairedPic.getPath())) {
            File inFile = new File(repairedPic.getPath());
            String fileSize = FileUtils.formatSize(FileUtils.getFileSize(inFile));
            sizeView.setText(fileSize);

            int[] videoWidthHeight = MediaSizeUtil.getMediaSize(repairedPic.getPath());
            resolutionView.setText(videoWidthHeight[0] + "*" + videoWidthHeight[1]);

            // Ratio, duration and quality are parsed again into locals instead of reusing the
            // fields set by parseParams; a failed parse leaves them "", 0 and false.
            String parms = repairedPic.getParms();
            String ratio = "";
            int duration = 0;
            boolean isHd = false;
            try {
                JSONObject jsonObject = new JSONObject(parms);
                ratio = jsonObject.optString("ratio");
                duration = jsonObject.optInt("duration");
                isHd = jsonObject.optBoolean("hd");
            } catch (JSONException e) {
            }
            proportionView.setText(ratio);
            // A duration of 0 or a missing duration leaves the label as laid out; 8 shows "8秒".
            if (duration > 0) {
                durationView.setText(duration + "秒");
            }

            qualityView.setText(isHd ? "高品质" : "标准");
            Date originDate = new Date();
            // getCreateTime is used as epoch milliseconds.
            originDate.setTime(repairedPic.getCreateTime());
            String createTime = dateFormat.format(originDate);
            createTimeView.setText(createTime);
        }
    }


    /**
     * Each id is tested in turn with a separate if, and a click matches at most one of them.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.fl_details) {
            if (infoPanel.getVisibility() == View.VISIBLE) {
                infoPanel.setVisibility(View.GONE);
            } else {
                infoPanel.setVisibility(View.VISIBLE);
            }
        }
        if (view.getId() == R.id.fl_delete) {
            deleteRepairedPIC(repairedPic, true, 46);
        }
        if (view.getId() == R.id.fl_close) {
            onBackPressed();
        }
        if (view.getId() == R.id.fl_shape) {

            // Without permission, the action is remembered and permission is requested; the work
            // then continues in onRequestPermissionsResult instead of here.
            if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pendingNoOptimize = true;
                PermissionUtils.requestPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        ""
                );
                return;
            }
            startOptimize(0);
        }
        if (view.getId() == R.id.cl_save_share) {
            if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                pendingNoOptimize = false;
                PermissionUtils.requestPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        ""
                );
                return;
            }
            startOptimize(1);
        }

        if (view.getId() == R.id.cl_restart) {
            // Either VipText flag being set blocks a rerun with the task-running toast.
            if (VipText.trialActive || VipText.vipActive) {
                ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
            } else {
                // A network type of 0 is treated as no connection.
                if (NetworkUtil.getNetworkType() == 0) {
                    ToastHelper.showToast("当前无可用网络，请检查网络");
                    return;
                }
                // Uses the balance read in onStart: with 8 coins and a cost of 10, the user is
                // sent to DiaMondsActivity tagged with order_from TIME_DRAW.
                if (diamonds < consumeDiamonds) {
                    ToastHelper.showToast("时光币不足~");
                    Intent intent = new Intent(this, DiaMondsActivity.class);
                    intent.putExtra("order_from", "TIME_DRAW");
                    startActivity(intent);
                    return;
                }
                // The progress dialog is shown before the rerun work is handed to TaskExecutor,
                // which runs HistoryRepairStarter with this activity.
                presenter.show();
                TaskExecutor.getInstance().submit(new HistoryRepairStarter(this));
            }
        }


        if (view.getId() == R.id.img_play) {
            // The selected state of the play button means paused.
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
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_history_time_draw);
        isHistory = getIntent().getBooleanExtra("is_history", false);
        // Extras must be read before parseParams, which finishes the activity when no record was
        // passed.
        repairedPic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");

        parseParams();
        // 确保在主线程中创建Handler
        uiHandler = new PrilaTecHistoryHandler(this, Looper.getMainLooper());
        presenter = new ProgressDialog(this, new SecretAlbumLoginListener());
        presenter.setItems(AiTaskLauncher.getInstance().getRandomFunctions(46));

        findViewById(R.id.fl_close).setOnClickListener(this);

        findViewById(R.id.fl_shape).setOnClickListener(this);
        findViewById(R.id.cl_save_share).setOnClickListener(this);
        findViewById(R.id.cl_restart).setOnClickListener(this);

        currentTimeView = findViewById(R.id.tv_current_position);
        totalTimeView = findViewById(R.id.tv_total_position);
        surfaceView = findViewById(R.id.surface_view);
        seekBar = findViewById(R.id.seekBar);
        playButton = findViewById(R.id.img_play);
        playButton.setOnClickListener(this);

        //获取到预览界面的句柄
        surfaceHolder = surfaceView.getHolder();
        //为其添加callback接口，回调函数surfaceCreated  surfaceChanged  surfaceDestroyed定义
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // This player is used by surfaceCreated unless surfaceDestroyed has already released it,
        // in which case a new one is built there.
        mediaPlayer = new MediaPlayer();

        // 设置媒体准备完成监听
        mediaPlayer.setOnPreparedListener(new HistoryPlayerPreparedListener(this));
        seekBar.setOnSeekBarChangeListener(new HistorySeekBarListener(this));



        deleteContainer = findViewById(R.id.fl_delete);

        // Delete is offered only when the screen was opened from history.
        deleteContainer.setVisibility(isHistory ? View.VISIBLE : View.GONE);
        deleteContainer.setOnClickListener(this);


        findViewById(R.id.fl_details).setOnClickListener(this);

        infoPanel = findViewById(R.id.cl_info);
        sizeView = findViewById(R.id.tv_size_value);
        resolutionView = findViewById(R.id.tv_resolution_value);
        proportionView = findViewById(R.id.tv_proportion_value);

        durationView = findViewById(R.id.tv_duration_value);
        qualityView = findViewById(R.id.tv_quality_value);

        createTimeView = findViewById(R.id.tv_create_time_value);
        // Called last because it writes to the info views assigned just above.
        showPicInfo();
    }

    /**
     * The progress task is removed before the handler is cleared, and the player is released under
     * the same lock as in surfaceDestroyed, so whichever callback runs second finds null and skips
     * the release.
     */
    @Override
    public final void onDestroy() {
        if (presenter != null) {
            presenter.dismiss();

        }

        if (handler != null) {
            handler.removeCallbacks(progressUpdater); // 清理UI更新任务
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
        surfaceHolder.removeCallback(this);
    }

    /**
     * The seek bar maximum is set to the duration in surfaceCreated, so progress is in
     * milliseconds. The task reposts itself every 100 ms until the activity pauses or the player
     * is cleared.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // 生命周期检查
            if (!isActive || mediaPlayer == null) return;

            int currentPosition = mediaPlayer.getCurrentPosition();
            seekBar.setProgress(currentPosition);
            currentTimeView.setText(formatTime(currentPosition));
            handler.postDelayed(this, 100);
        }
    };


    // 执行实际的权限相关操作
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 用户已授予所有权限，继续选择操作
            final String targetPath = new File(FileUtils.getMoviesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            needAiVideoOptimize(repairedPic.getPath(), targetPath, !pendingNoOptimize);
        }
    }

    // 监听生命周期
    @Override
    public final void onResume() {
        super.onResume();

        // isActive must be true before posting, or progressUpdater would return without
        // rescheduling.
        isActive = true;
        if (handler != null) {
            handler.post(progressUpdater);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared before the callbacks are removed, so a run already in progress does not post
        // itself again.
        isActive = false;
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Read on every start, so returning from the purchase screen picks up a new balance; a
        // missing user or a negative value counts as zero.
        diamonds = UserHelper.getCurrentUser() == null ? 0 : UserHelper.getCurrentUser().getDiamonds();
        if (diamonds < 0) {
            diamonds = 0;
        }
    }


    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public ConstraintLayout infoPanel;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public ImageView playButton;

    public TextView sizeView;
    public TextView resolutionView;
    public TextView proportionView;
    public TextView durationView;
    public TextView qualityView;
    public TextView createTimeView;

    /**
     * setDataSource is only valid once on a fresh player; this works because surfaceDestroyed
     * releases and clears the player, so each new surface gets a new one. Preparation is
     * synchronous, and playback restarts from the beginning.
     */
    @Override
    public final void surfaceCreated(@NonNull SurfaceHolder holder) {
        //如果割接视频文件的路径不为空，则进行播放
        if (!TextUtils.isEmpty(repairedPic.getPath())) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(new HistoryPlayerPreparedListener(this));
            }
            try {
                mediaPlayer.setLooping(true);
                //设置显示视频显示在SurfaceView上
                mediaPlayer.setDisplay(holder);
                mediaPlayer.setDataSource(repairedPic.getPath());

                mediaPlayer.prepare();
                mediaPlayer.start();
                seekBar.setMax(mediaPlayer.getDuration());
                totalTimeView.setText(formatTime(mediaPlayer.getDuration()));
            } catch (IOException e) {
                // On an I/O failure the method returns before resizing the surface.
                return;
            }
        }
        //得到视频实际的宽高，以及SurfaceView的宽高
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int surfaceWidth = surfaceView.getWidth();
        int surfaceHeight = surfaceView.getHeight();

        HomeDataUtils.reportCode(new StringBuilder("设置之前layoutParams.width = ").append(layoutParams.width)
                .append(",layoutParams.heght = "), layoutParams.height);
        //视频宽高比大于窗口宽高比时，宽度撑满，按比例计算高度
        if ((double) videoWidth / videoHeight > (double) surfaceWidth / surfaceHeight) {
            layoutParams.width = surfaceWidth;
            layoutParams.height = videoHeight * surfaceWidth / videoWidth;
        } else {    //否则高度撑满，按比例计算宽度
            layoutParams.height = surfaceHeight;
            layoutParams.width = videoWidth * surfaceHeight / videoHeight;
        }
        HomeDataUtils.reportCode(new StringBuilder("设置之后layoutParams.width = ").append(layoutParams.width)
                .append(",layoutParams.heght = "), layoutParams.height);

        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Size changes do not refit the video; only surfaceCreated sets the layout.
     */
    @Override
    public final void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Shares the lock with onDestroy so the player is never stopped or released twice.
        synchronized (PlayerLock.LOCK) {
            // The player is released whether playing or paused; a released one is set to null so
            // surfaceCreated builds a new player.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();  // 释放原生资源
                mediaPlayer = null;
            }
        }

    }
}
