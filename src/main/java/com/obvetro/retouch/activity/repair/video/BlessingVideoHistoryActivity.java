/*
 * Plays one saved result video and offers actions on it. initViews reads the RepairedPIC from the
 * extra_pic_bean extra, sets the title from its params JSON, submits a HistoryLoadTask to fill a
 * two-column grid, and creates the MediaPlayer. When the TextureView's surface becomes available
 * the player gets the video path and is prepared asynchronously; it is stopped and released when
 * the surface or the activity is destroyed, both under UrlUtils.LOCK. progressUpdater mirrors the
 * playback position into the seek bar and time label every 100 ms between onResume and onPause.
 * Choosing a grid item or tapping more opens another screen and finishes this one.
 */
package com.obvetro.retouch.activity.repair.video;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.CountdownPage2;
import app.task.ToastSaveSuccess;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.blessing.BlessingVideoBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.UrlUtils;
import app.util.FileUtils;

import app.user.FeatureUtils;
import app.user.PermissionUtils;

import app.mvp.BasePresenter;

import app.blessing.HistoryLoadTask;
import app.blessing.HistorySeekListener;
import app.blessing.HistoryVideoPreparedListener;

public class BlessingVideoHistoryActivity extends BaseMvpActivity implements TextureView.SurfaceTextureListener, View.OnClickListener, BlessingVideoAdapter.VideoSelectCallback {
    public TextureView textureView;
    public ImageView pauseButton;
    public MediaPlayer mediaPlayer;
    public ImageView playButton;
    public SeekBar seekBar;
    public TextView currentTimeView, totalTimeView, titleView;
    /**
     * isHistory comes from the is_history extra and is passed on to deleteRepairedPIC;
     * isUpdatingProgress is cleared in onPause so an already queued progressUpdater run stops
     * instead of reposting.
     */
    public boolean isHistory = false,
            isUpdatingProgress = true;
    /**
     * Created while the activity is constructed on the main thread, so progressUpdater runs there
     * and can touch views.
     */
    public Handler progressHandler = new Handler();
    public String videoPath = "";
    public ImageView fullScreenButton;
    public RecyclerView recyclerView;
    public BlessingVideoAdapter adapter;
    public RepairedPIC repairedPic = null;
    public ArrayList<BlessingVideoBean> items = new ArrayList<>();


    @Override
    public final BasePresenter createPresenter() {
        return new CountdownPage2();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_blessing_video_history;
    }

    /**
     * Reposts itself every 100 ms while isUpdatingProgress is true and a player exists; the seek
     * bar is set to the position in milliseconds and the label to the presenter's formatted text.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            if (isUpdatingProgress && mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                currentTimeView.setText(((CountdownPage2) presenter).formatDuration(currentPosition));
                progressHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public final void initViews() {
        repairedPic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        isHistory = getIntent().getBooleanExtra("is_history", false);
        // Without the item nothing below can run, so the screen closes before any view is wired.
        if (repairedPic == null) {
            ToastHelper.showToast("信息获取失败");
            this.finish();
            return;
        }

        titleView = findViewById(R.id.tv_title);
        try {
            // The title shown is params.title.content when present and non-empty; a missing title
            // object, empty content or a JSONException all fall back to the title for feature 45.
            JSONObject title = new JSONObject(repairedPic.getParms()).optJSONObject("title");
            if (title != null) {
                if (!TextUtils.isEmpty(title.optString("content"))) {
                    String content = title.optString("content");
                    titleView.setText(content);
                } else {
                    titleView.setText(FeatureUtils.getFeatureTitle(45));
                }
            } else {
                titleView.setText(FeatureUtils.getFeatureTitle(45));
            }
        } catch (JSONException e) {
            titleView.setText(FeatureUtils.getFeatureTitle(45));
        }

        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        ConstraintLayout view = findViewById(R.id.fragment);
        recyclerView = findViewById(R.id.recyclerView);

        findViewById(R.id.cl_save).setOnClickListener(this);

        currentTimeView = findViewById(R.id.tv_current_position);
        totalTimeView = findViewById(R.id.tv_total_position);
        textureView = findViewById(R.id.surface_view);
        seekBar = findViewById(R.id.seekBar);
        playButton = findViewById(R.id.img_play);
        ImageView ivTopRight = (ImageView) findViewById(R.id.iv_top_right);
        ivTopRight.setImageResource(R.mipmap.history_delete);

        fullScreenButton = findViewById(R.id.img_full_screen);
        pauseButton = findViewById(R.id.img_pause);
        playButton.setOnClickListener(this);
        textureView.setOnClickListener(this);
        textureView.setSurfaceTextureListener(this);
        fullScreenButton.setOnClickListener(this);
        // Other items appear in a two-column grid filled by HistoryLoadTask.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BlessingVideoAdapter(mContext, this, this);
        recyclerView.setAdapter(adapter);

        this.videoPath = repairedPic.getPath();
        TaskExecutor.getInstance().submit(new HistoryLoadTask(BlessingVideoHistoryActivity.this));

        // Created here so the play toggle has a player before the surface is ready;
        // onSurfaceTextureAvailable reuses it and creates one only if it was released.
        mediaPlayer = new MediaPlayer();
        // 播放进度监听
        seekBar.setOnSeekBarChangeListener(new HistorySeekListener(BlessingVideoHistoryActivity.this));
    }


    @Override
    public final void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                Intent intent = new Intent(BlessingVideoHistoryActivity.this, BlessingVideoActivity.class);
                // Opens the tab screen with a fixed POSITION title so that tab is selected there,
                // then finishes.
                intent.putExtra("POSITION", "精选");
                startActivity(intent);
                finish();
                break;
            case R.id.ctl_top_left:
                onBackPressed();
                break;
            case R.id.ctl_top_right:
                deleteRepairedPIC(repairedPic, "", "", true, isHistory, 45);
                break;
            case R.id.cl_save:
            case R.id.btn_save:
                // Without the storage permission the save stops here and continues in
                // onRequestPermissionsResult.
                if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    PermissionUtils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", "");
                    return;
                }
                // Each save or share targets a new timestamped .mp4 in the movies directory; save
                // passes true to needAiVideo and share passes false, and share does not check the
                // permission.
                String outputFile = new File(FileUtils.getMoviesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
                needAiVideo(videoPath, outputFile, true);
                break;
            case R.id.btn_share:
                outputFile = new File(FileUtils.getMoviesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
                needAiVideo(videoPath, outputFile, false);
                break;
            case R.id.img_play:
            case R.id.surface_view:
                // playButton selected and the pause overlay visible mark the paused state; onPause
                // sets the same state.
                if (mediaPlayer.isPlaying()) {
                    // 暂停播放
                    mediaPlayer.pause();
                    playButton.setSelected(true);
                    pauseButton.setVisibility(View.VISIBLE);
                } else {
                    // 开始播放
                    mediaPlayer.start();
                    playButton.setSelected(false);
                    pauseButton.setVisibility(View.GONE);
                }
                break;
            case R.id.img_full_screen:
                Intent intent1 = new Intent(this, VideoPlayActivity.class);
                intent1.putExtra("path", videoPath);
                startActivity(intent1);

                break;
        }
    }

    @Override
    public final void onDestroy() {
        // Removing the callback and nulling the handler makes the null checks in onPause and
        // onResume skip it afterwards.
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressUpdater);
            progressHandler = null;
        }
        // Shares UrlUtils.LOCK with onSurfaceTextureDestroyed, and the null check inside makes
        // whichever runs second a no-op, so the player is stopped and released once.
        synchronized (UrlUtils.LOCK) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The player is null here if the surface was already destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        playButton.setSelected(true);
        pauseButton.setVisibility(View.VISIBLE);
        isUpdatingProgress = false;
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode and grantResults are not read; the permission is checked again directly.
        if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            String outputFile = new File(FileUtils.getMoviesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            // copyFileWithIntent is given the source, the new path and the media-scanner action
            // and returns an intent, which gets the new file's URI and is broadcast so the scanner
            // indexes the file.
            Intent mediaScanIntent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(videoPath, outputFile, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(outputFile));
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            this.runOnUiThread(new ToastSaveSuccess(BlessingVideoHistoryActivity.this));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts the progress loop stopped in onPause; it also runs on first start, right after
        // initViews.
        isUpdatingProgress = true;
        if (progressHandler != null) {
            progressHandler.post(progressUpdater);
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        String videoUrl = this.videoPath;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {

            // Playback loops, and preparation runs asynchronously so HistoryVideoPreparedListener
            // is notified when playback can start.
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.setSurface(new Surface(surface));
            mediaPlayer.prepareAsync(); // 异步准备
            // 添加准备完成回调
            mediaPlayer.setOnPreparedListener(new HistoryVideoPreparedListener(BlessingVideoHistoryActivity.this));
        } catch (IOException e) {
            // A data source that cannot be opened closes the screen.
            ToastHelper.showToast("文件加载失败");
            finish();
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        synchronized (UrlUtils.LOCK) {
            // The player is stopped and released here, and onSurfaceTextureAvailable creates a new one.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Returning true tells TextureView it may release the SurfaceTexture now.
        return true;
    }


    @Override
    public final void onVideoSelected(BlessingVideoBean bean) {
        // A picked grid item opens BlessingVideoMakeActivity with that item as LIST_BEAN and
        // closes this screen.
        Intent intent = new Intent(this, BlessingVideoMakeActivity.class);
        intent.putExtra("LIST_BEAN", bean);
        startActivity(intent);
        finish();
    }
}
