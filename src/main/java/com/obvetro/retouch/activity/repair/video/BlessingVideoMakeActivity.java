/*
 * Shows a blessing video template's sample video, lets the user pick a recorded timbre, and hands
 * the job to the wait screen. initViews reads the bean from the intent, takes the title from its
 * video_def JSON and loads the cover image, then wires a MediaPlayer to the SurfaceView. Playback
 * begins only in surfaceCreated, which either plays a cached video file or starts a download with
 * DownloadFinishCallback. While resumed, progressUpdater polls the player to move the seek bar.
 * startMake runs a chain of gates, writes the chosen voice into videoDef and opens
 * BlessingVideoWaitActivity. The player is released under UrlUtils.lock in surfaceDestroyed or
 * onDestroy, whichever runs first.
 */
package com.obvetro.retouch.activity.repair.video;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.BlessingVideoPage;
import app.task.SaveSuccessToast;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.blessing.BlessingVideoBean;
import com.obvetro.retouch.model.blessing.BlessingVideoTimbreBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.mvp.BasePresenter;

import app.dialog.NameInputDialog;
import app.dialog.ProgressDialog2;

import app.blessing.BlessingActivityCallback;
import app.blessing.DownloadFinishCallback;
import app.blessing.DownloadImageCallback;
import app.blessing.LoadFreeNumberTask;
import app.blessing.LoadTimbreListTask;
import app.blessing.ProgressSeekListener;
import app.blessing.VideoPreparedListener2;

import guide.GuideHelper;

import java.io.File;
import java.util.ArrayList;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.SharedPrefsHelper;
import app.util.UrlUtils;

import app.push.job.NetworkUtil;

import app.user.FeatureUtils;
import app.user.UserHelper;

public class BlessingVideoMakeActivity extends BaseMvpActivity implements View.OnClickListener, SurfaceHolder.Callback, TimbreAdapter.TimbreListener {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Gates progressUpdater. onPause sets it false, so a run that is already queued stops
     * re-posting itself.
     */
    public boolean resumed = true;
    /**
     * onDestroy sets this to null, so every later use checks for null first.
     */
    public Handler handler = new Handler();

    public ConstraintLayout rootLayout;
    public TextView tvCurrentPosition;
    public TextView tvTotalPosition;
    public ImageView imgLoadBack;
    public SurfaceView surfaceView;
    public SeekBar seekBar;
    public ImageView imgPlay;
    public ImageView imgFullScreen;
    public ImageView imgPause;
    public TextView tvTitle;
    public BlessingVideoBean videoBean;

    /**
     * Parsed from the bean's video_def. startMake adds "voice" and "voice_text" and passes the
     * whole JSON string on to the wait screen.
     */
    public JSONObject videoDef;

    /**
     * Starts as the remote result video URL. playVideo overwrites it with the path it plays, so
     * share, full screen and save all use whichever value is current.
     */
    public String videoUrl = "";         //播放的地址
    public SurfaceHolder surfaceHolder;  //播放器支持
    public MediaPlayer mediaPlayer;     //播放器

    public ConstraintLayout btnTran;
    public ConstraintLayout btnMake;
    public RecyclerView recyclerView;
    public TimbreAdapter timbreAdapter;
    public BlessingVideoTimbreBean selectedTimbre;
    public ProgressDialog2 progressDialog;

    /**
     * When this is above zero, users whose stored use count is still below it may make a video
     * without paying. At zero, the pay check applies straight away.
     */
    public int freeUseCount = 0;
    /**
     * startMake refuses to continue until this is true.
     */
    public boolean voiceRecorded = false;

    /**
     * Raw list whose size numbers the default name offered in showTimbreDialog.
     */
    public ArrayList timbreList = new ArrayList<>();
    public NameInputDialog timbreDialog;

    public VoiceEditPopup voiceEditPopup;

    public GuideHelper viewBinding;

    @Override
    public final BasePresenter createPresenter() {
        return new BlessingVideoPage();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_blessing_video_make;
    }

    @Override
    public final void initViews() {
        // The return is needed because everything below reads videoBean.
        videoBean = (BlessingVideoBean) getIntent().getSerializableExtra("LIST_BEAN");
        if (videoBean == null) {
            ToastHelper.showToast("信息获取失败~");
            finish();
            return;
        }

        videoUrl = videoBean.getResult_video_url();

        tvTitle = findViewById(R.id.tv_title);

        // A literal "null" string is treated the same as a missing URL.
        if (TextUtils.isEmpty(videoUrl) || "null".equals(videoUrl)) {
            ToastHelper.showToast("信息获取失败~");
            finish();
        }

        if (TextUtils.isEmpty(videoBean.getVideo_def())) {
            ToastHelper.showToast("信息获取失败~");
            finish();
        }
        try {
            // Title comes from videoDef.title.content. It falls back to feature title 45 when the
            // title object is absent or its content is empty. A JSON parse error shows the failure
            // toast and closes the screen.
            videoDef = new JSONObject(videoBean.getVideo_def());
            JSONObject title = videoDef.optJSONObject("title");
            if (title != null) {
                if (!TextUtils.isEmpty(title.optString("content"))) {
                    String titleStr = title.optString("content");
                    tvTitle.setText(titleStr);
                } else {
                    tvTitle.setText(FeatureUtils.getFeatureTitle(45));
                }
            } else {
                tvTitle.setText(FeatureUtils.getFeatureTitle(45));
            }
        } catch (Exception e) {
            ToastHelper.showToast("信息获取失败~");
            finish();
        }
        progressDialog = new ProgressDialog2(this, getString(R.string.progress_hint_old_restore_time), false, false);

        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        rootLayout = findViewById(R.id.cl_content);
        tvCurrentPosition = findViewById(R.id.tv_current_position);
        tvTotalPosition = findViewById(R.id.tv_total_position);
        imgLoadBack = findViewById(R.id.img_load_back);
        surfaceView = findViewById(R.id.surface_view);
        seekBar = findViewById(R.id.seekBar);
        imgPlay = findViewById(R.id.img_play);
        imgFullScreen = findViewById(R.id.img_full_screen);
        imgPause = findViewById(R.id.img_pause);
        imgPlay.setOnClickListener(this);
        imgFullScreen.setOnClickListener(this);
        surfaceView.setOnClickListener(this);

        btnTran = findViewById(R.id.btn_tran);
        btnMake = findViewById(R.id.btn_make);
        recyclerView = findViewById(R.id.recyclerView);
        btnTran.setOnClickListener(this);
        btnMake.setOnClickListener(this);

        // The adapter reports selection through this activity's TimbreListener methods, and
        // startMake later reads timbres and selectedPosition from it.
        timbreAdapter = new TimbreAdapter(mContext, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(timbreAdapter);

        if (!TextUtils.isEmpty(videoBean.getResult_image_url())) {
            ImageView imageView = imgLoadBack;
            String imageUrl = videoBean.getResult_image_url();
            String imagePath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("soundDrawing", new StringBuilder(), imageUrl, "/");
            // 本地已有缓存图片则直接加载，否则先显示占位图再下载
            if (android.support.v4.media.FileAndLevelHelpers.fileExists(imagePath)) {
                Glide.with(mContext).load(imagePath).centerCrop()
                        .placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).into(imageView);
            } else {
                Glide.with(this).load(R.drawable.camerasdk_pic_loading).into(imageView);
                DownloadManager.getInstance().download(new DownloadImageCallback(this, imageView), imageUrl, imagePath);
            }
        }

        TaskExecutor.getInstance().submit(new LoadFreeNumberTask(this));

        // Registering the callback makes surfaceCreated the point where the video is first loaded,
        // since playVideo needs a valid surface.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        /**
         *
         * SURFACE_TYPE_NORMAL = 0;
         * SURFACE_TYPE_HARDWARE = 1;
         * SURFACE_TYPE_GPU  = 2;
         * SURFACE_TYPE_PUSH_BUFFERS = 3;
         * 设置Surface不需要维护自己的缓冲区
         * 而是等待屏幕的渲染引擎将内容推送到用户面前
         */
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Created here so the click handler and the prepared listener have a player before any
        // surface exists. surfaceDestroyed sets it to null, and playVideo creates a new one if
        // needed.
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnPreparedListener(new VideoPreparedListener2(this));
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    public final void showTimbreDialog() {
        // The default name counts existing entries, e.g. with two timbres in timbreList the dialog
        // opens with "音色2".
        String name = "音色" + (timbreList.size());
        timbreDialog = new NameInputDialog(mContext, name, new BlessingActivityCallback(this));
        timbreDialog.show();
    }

    /**
     * Reads the position in milliseconds into seekBar, whose max playVideo sets to the duration,
     * and into the time label. It then re-posts itself after 100 ms, so it runs until paused or
     * until the player is null. onResume restarts it.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (resumed && mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                tvCurrentPosition.setText(((BlessingVideoPage) presenter).formatDuration(currentPosition));
                handler.postDelayed(this, 100); // Update every 100ms
            }
        }
    };

    /**
     * 播放视频
     *
     * @param path
     */
    public final void playVideo(String path) {
        // The path is stored before the surface check, so it is kept even when nothing is played.
        videoUrl = path;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {

            // If the surface is not valid yet, the method does nothing and shows no error.
            if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                mediaPlayer.setLooping(true);//设置循环
                mediaPlayer.setDisplay(surfaceHolder);//设置播放的界面
                mediaPlayer.setDataSource(path);
                // prepare() is synchronous, so the duration and video size read below are
                // available right after it.
                mediaPlayer.prepare();
                mediaPlayer.start();

                seekBar.setMax(mediaPlayer.getDuration());
                tvTotalPosition.setText(((BlessingVideoPage) presenter).formatDuration(mediaPlayer.getDuration()));
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();

                //获取视频的宽高
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                //获取播放控件的宽高
                int surfaceWidth = surfaceView.getWidth();
                int surfaceHeight = surfaceView.getHeight();

                //根据视频的属性调整比例
                GuideLog.log("设置之前layoutParams.width = " + layoutParams.width + ",layoutParams.heght = " + layoutParams.height);
                // Fits the video inside the surface by comparing aspect ratios. A 1920x1080 video
                // in a 1000x1000 surface is wider, so width is 1000 and height is 1080*1000/1920 =
                // 562. A 720x1280 video takes the else branch: height 1000, width 720*1000/1280 =
                // 562. Multiplying before dividing keeps integer precision. A 0x0 video reaches
                // integer division by zero in the else branch, which the catch turns into the
                // failure toast.
                if ((double) videoWidth / videoHeight > (double) surfaceWidth / surfaceHeight) {
                    layoutParams.width = surfaceWidth;
                    layoutParams.height = videoHeight * surfaceWidth / videoWidth;
                } else {
                    layoutParams.height = surfaceHeight;
                    layoutParams.width = videoWidth * surfaceHeight / videoHeight;
                }
                GuideLog.log("设置之后layoutParams.width = " + layoutParams.width + ",layoutParams.heght = " + layoutParams.height);

                surfaceView.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            ToastHelper.showToast("文件加载失败");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_top_left:
                onBackPressed();
                break;
            case R.id.ctl_top_right:
                // Shares videoUrl as it stands, which is the played path once playVideo has run.
                ShareVideo(videoUrl);
                break;
            case R.id.btn_tran:
                // Opens the recording flow through the presenter's static helper with the name
                // "默认".
                BlessingVideoPage.openTranscribe(BlessingVideoMakeActivity.this, "默认");
                break;
            case R.id.btn_make:
                clickEvent(45);
                // While the first-time flag is enabled, the terms dialog runs first. Confirming
                // clears the flag and continues, while cancelling does nothing, so the dialog
                // comes back next time.
                if (FeatureUtils.isOppoEnabled("BLESSING_VIDEO_FIRST_HINT")) {
                    FeatureUtils.showAiTermsDialog(this, new ConfirmCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            SharedPrefsHelper.putValue(false, "BLESSING_VIDEO_FIRST_HINT");
                            startMake();
                        }
                    });
                } else {
                    startMake();
                }
                break;
            case R.id.img_full_screen:
                Intent intent = new Intent(BlessingVideoMakeActivity.this, VideoPlayActivity.class);
                intent.putExtra("path", videoUrl);
                startActivity(intent);
                break;
            case R.id.img_play:
            case R.id.surface_view:
                // Toggles playback. A selected imgPlay together with the visible pause overlay
                // marks the paused state.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    imgPlay.setSelected(true);
                    imgPause.setVisibility(View.VISIBLE);
                } else {
                    mediaPlayer.start();
                    imgPlay.setSelected(false);
                    imgPause.setVisibility(View.GONE);
                }
                break;
        }
    }


    public final void startMake() {
        // The gates run in order, and the first failing one ends the call with a toast or a
        // navigation.
        if (!voiceRecorded) {
            ToastHelper.showToast("请先录制音色~");
            return;
        }
        if (VipText.trialActive) {
            ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
            return;
        }
        if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
            return;
        }

        // Quota check, for example with freeUseCount 3: a stored count of 2 passes regardless of
        // membership, while 3 sends users who are neither VIP nor logged in to PayActivity. Being
        // either VIP or logged in is enough to pass.
        if (freeUseCount > 0) {
            if (((Integer) SharedPrefsHelper.getValue(0, "BLESSING_VIDEO_FREE_NUMBER")) >= freeUseCount) {
                if (!UserHelper.isVip() && !AppState.loggedIn) {
                    PayActivity.startWithOrigin(this, "BLESSING_VIDEO");
                    return;
                }
            }
        } else {
            if (!UserHelper.isVip() && !AppState.loggedIn) {
                PayActivity.startWithOrigin(this, "BLESSING_VIDEO");
                return;
            }
        }

        if (!UserHelper.hasValidPhone()) {
            FeatureUtils.showPermissionDialog(this);
            return;
        }

        BlessingVideoTimbreBean bean;
        // An adapter list with one entry or none counts as no selection; otherwise the entry at
        // selectedPosition is used.
        if (timbreAdapter.timbres.size() <= 1) {
            bean = null;
        } else {
            bean = timbreAdapter.timbres.get(timbreAdapter.selectedPosition);
        }
        if (bean == null) {
            ToastHelper.showToast("未选择音色");
            return;
        }
        try {
            // The voice fields go into the shared videoDef before it is serialized. On success
            // this screen finishes. A JSONException keeps the screen open and shows a toast.
            videoDef.put("voice", bean.getVoiceUrl());
            videoDef.put("voice_text", bean.getVoiceText());
            Intent intent = new Intent(BlessingVideoMakeActivity.this, BlessingVideoWaitActivity.class);
            intent.putExtra("LIST_BEAN", videoDef.toString());
            intent.putExtra("PIC_PATH", videoBean.getResult_image_url());
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            ToastHelper.showToast("音色读取失败~");
        }
    }


    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // Runs every time the surface is created again, for example after returning from full
        // screen. A missing or zero-length cached file starts a download; otherwise the file plays
        // at once.
        if (!TextUtils.isEmpty(videoUrl)) {
            String path = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("soundDrawingVideo", new StringBuilder(), videoUrl, "/");
            File file = new File(path);
            if (!file.exists() || file.length() == 0) {
                DownloadManager.getInstance().download(new DownloadFinishCallback(this, this), videoUrl, path);
            } else {
                playVideo(path);
            }
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Shares UrlUtils.lock with onDestroy so the player is not released from both places at
        // once. The player is released here whether playing or paused; surfaceCreated loads it again.
        synchronized (UrlUtils.lock) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();//停止播放
                mediaPlayer.release();//释放
                mediaPlayer = null;
            }
        }

    }

    @Override
    public void onDestroy() {
        // Callbacks are removed before the handler is set to null so the polling loop cannot post
        // again. The null checks in onPause and onResume rely on this.
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
            handler = null;
        }
        synchronized (UrlUtils.lock) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();//停止播放
                mediaPlayer.release();//释放
                mediaPlayer = null;
            }
        }
        super.onDestroy();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both clearing the flag and removing the callbacks stop the loop, so a run that fires in
        // between does not re-post.
        resumed = false;
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts whenever read permission is held, whatever requestCode is. The helper gets
        // videoUrl, a timestamped .mp4 path in the save directory and the media scanner action,
        // and returns the intent that is then broadcast for that file. A success toast follows.
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // 必须得到权限了
            String savePath = new File(FileUtils.getVideoSaveDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(videoUrl, savePath, "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(new File(savePath)));
            sendBroadcast(intent);
            runOnUiThread(new SaveSuccessToast(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (handler != null) {
            // post runs the updater immediately, which resumes the 100 ms polling loop.
            handler.post(progressUpdater);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Submitted on every onStart, not only the first, so the timbre list is requested again
        // each time the screen returns to the foreground.
        TaskExecutor.getInstance().submit(new LoadTimbreListTask(this));
    }
}
