/*
 * Plays a result video in a loop on a SurfaceView and offers back, share and save buttons.
 * onCreate reads the path, source type and repair flag from the Intent. It sizes the SurfaceView
 * to the video's aspect ratio whenever the picture area's height changes. A SurfaceHolder callback
 * owns the MediaPlayer: it creates the player when the surface appears and releases it when the
 * surface goes away, keeping the position so that a new surface resumes there.
 */
package com.obvetro.retouch.activity;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.ProgressDialog2;
import app.user.PermissionUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.PermissionRequestRegistry;
import app.util.UrlUtils;

import com.obvetro.retouch.R;

import java.io.File;

/**
 * 实况结果和Gif结果都在此页面播放
 */
public class MotionResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Local file path from the "path" extra. It is the player's data source, the metadata source
     * for sizing, and the input handed to needAiVideo.
     */
    public String videoPath;
    public boolean isVideoIntercept = false;   //用于区分界面是否为视频修复
    public enum SourceType{
        MotionActivity, GifHistory
    }
    /**
     * Parsed from the "type" extra in onCreate; it falls back to MotionActivity when the extra is
     * missing or names no constant.
     */
    public SourceType sourceType;
    /**
     * Pixel size given to the SurfaceView, recomputed by the layout listener so that the whole
     * video fits inside the picture area.
     */
    public int displayWidth;
    public int displayHeight;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;
    /**
     * Milliseconds into the video to resume from. It is written only when a playing player is torn
     * down in surfaceDestroyed and starts at 0.
     */
    public int playbackPosition;

    public static String getVideoPath(MotionResultActivity activity) {
        return activity.videoPath;
    }

    public static MediaPlayer getMediaPlayer(MotionResultActivity activity) {
        return activity.mediaPlayer;
    }

    public static void setMediaPlayer(MotionResultActivity activity, MediaPlayer mediaPlayer) {
        activity.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            PermissionRequestRegistry.checkPendingPermission(this, requestCode);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:  //返回按钮
                onBackPressed();
                break;
            case R.id.ctl_share_pic:    //分享按钮
                // Share and save both target a new timestamp-named .mp4 in the movies directory.
                // Share passes false as needAiVideo's last argument; save passes true.
                File tempFile1 = new File(FileUtils.getMoviesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".mp4"));
                String tempPath1 = tempFile1.getAbsolutePath();
                needAiVideo(videoPath, tempPath1,false);
                break;
            case R.id.ctl_save_pic:   //保存按钮
                // Without write permission, the tap only requests the permission and returns
                // without calling needAiVideo.
                if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//没有写手机权限则申请权限
                    PermissionUtils.requestPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
                    return;
                }
                File tempFile = new File(FileUtils.getMoviesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".mp4"));
                String tempPath = tempFile.getAbsolutePath();
                needAiVideo(videoPath, tempPath,true);
                break;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_result);

        successEvent(5);

        final Intent intent = getIntent();
        videoPath = intent.getStringExtra("path");
        isVideoIntercept = intent.getBooleanExtra("isVideoIntercept",false);
        String sourceTypeStr = intent.getStringExtra("type");
        new ProgressDialog2(this, getString(R.string.progress_hint_making_video_repair), false, false);

        try {
            // Enum.valueOf throws for a null or unknown name. The exception is only logged, and
            // the null check below substitutes the default.
            sourceType = SourceType.valueOf(sourceTypeStr);
        } catch (Exception e){
            e.printStackTrace();
        }

        if (sourceType == null) sourceType = SourceType.MotionActivity;

        findViewById(R.id.ctl_save_pic).setOnClickListener(this);//保存圈图
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);//分享圈图
        TextView tv_title = findViewById(R.id.tv_title);
        if(isVideoIntercept){
            tv_title.setText("视频修复");
        }
        findViewById(R.id.ll_back).setOnClickListener(this);        //返回

        final SurfaceView surfaceView = findViewById(R.id.surfaceView);
        final ConstraintLayout picLayout = findViewById(R.id.rl_pic);

        picLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at the full display height, so sizing runs on the first layout pass whose
            // picture-area height differs from it, and afterwards only when that height changes
            // again.
            public int lastHeight = DeviceUtils.getDisplayHeight();

            @Override
            public void onGlobalLayout() {
                int currentHeight = picLayout.getHeight();

                if (lastHeight != currentHeight) {
                    lastHeight = currentHeight;
                    ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
                    // The space available to the SurfaceView is the screen width and the
                    // picture-area height, each minus the view's own margins.
                    float areaWidth = DeviceUtils.getDisplayWidth() - lp.leftMargin - lp.rightMargin;
                    float areaHeight = lastHeight - lp.topMargin - lp.bottomMargin;

                    String videoInfo = ImageUtils2.getVideoInfo(videoPath);
                    int videoWidth = ImageUtils2.getMetadataWidth(videoInfo);
                    int videoHeight = ImageUtils2.getMetadataHeight(videoInfo);

                    // Fits the video inside the area while keeping its aspect ratio, so the
                    // smaller scale factor decides. For example, an area of 1000x1500 and a
                    // 1920x1080 video give 0.52 versus 1.39, so the else branch sets width 1000
                    // and height 1000/1920*1080 = 562.
                    if (areaWidth * 1.0f / videoWidth > areaHeight * 1.0f / videoHeight) {
                        displayHeight = (int) areaHeight;
                        displayWidth = (int) (displayHeight * 1.0f / videoHeight * videoWidth);
                    } else {
                        displayWidth = (int) areaWidth;
                        displayHeight = (int) (displayWidth * 1.0f / videoWidth * videoHeight);
                    }

                    lp.width = displayWidth;
                    lp.height = displayHeight;
                    surfaceView.setLayoutParams(lp);
                }
            }
        });

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // A fresh player is built for every new surface, so returning to the screen
                    // binds a new player to the new holder.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDisplay(surfaceHolder);
                    mediaPlayer.prepare();

                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    // MediaPlayer reports 0 when there is no video track or the size is unknown;
                    // in that case the player stays prepared but is never started.
                    if (videoWidth != 0 && videoHeight != 0) {
                        // Resumes from the position saved by surfaceDestroyed, or from 0 on the
                        // first play.
                        mediaPlayer.seekTo(playbackPosition);
                        mediaPlayer.start();
                        mediaPlayer.setOnCompletionListener(new LoopCompletionListener());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure anywhere in setup releases the half-built player and leaves
                    // mediaPlayer null, so the completion listener and the teardown paths skip it.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Holds the same lock as LoopCompletionListener and onDestroy; a completion
                // restart that arrives after this release therefore finds mediaPlayer null.
                synchronized (UrlUtils.lock) {
                    // Any player is released here; only a playing one is stopped and has its
                    // position kept.
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            playbackPosition = mediaPlayer.getCurrentPosition();
                            mediaPlayer.stop();
                        }
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        synchronized (UrlUtils.lock) {
            if (mediaPlayer != null) {
                // Unlike surfaceDestroyed, no position is saved here, because the activity is
                // ending.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Uses the same request code 0 as onActivityResult; other codes are left to the
        // superclass.
        if (requestCode == 0) {
            PermissionRequestRegistry.onRequestPermissionsResult(this, requestCode, permissions);
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
    }
    
    /**
     * Set in surfaceCreated. Restarting on each completion makes the video loop until the player
     * is released, and the null check under the lock skips a player that is already gone.
     */
    public final class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public final void onCompletion(MediaPlayer mp) {
            synchronized (UrlUtils.lock) {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        }
    }
}
