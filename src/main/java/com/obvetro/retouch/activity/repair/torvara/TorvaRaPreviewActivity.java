/*
 * Feature preview screen that plays a bundled raw video and submits a background task on start.
 * When its handler gets a what 2 message, it queues a download for each configured preview video
 * file not yet on disk and starts downloading from selectedIndex; a what 3 message shows its text
 * in a warning dialog. The start button opens TorvaRaActivity when write-storage permission is
 * held and requests the permission otherwise.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.model.VideoConfig;

import app.dialog.WarningDialog2;
import download.DownloadTask;
import download.FileInfo;
import torvara.PreviewCompletionListener;
import torvara.PreviewDownloadCallback;
import app.ai.state.TaskExecutor;
import app.user.PermissionUtils;
import app.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * AI视频功能预览页
 */
public class TorvaRaPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The handler casts every element to VideoConfig, so any other element type fails there.
     */
    public final ArrayList videoConfigs = new ArrayList();
    public PreviewHandler previewHandler;
    public VideoView videoView;

    public DownloadTask downloadTask;
    /**
     * Index into pendingItems of the first download to start, 0 by default.
     */
    public int selectedIndex = 0;
    /**
     * FileInfo entries, one per queued missing file, each with a target path and a source URL; the
     * index given to startDownload refers to this list.
     */
    public final ArrayList pendingItems = new ArrayList();
    public int pendingIndex = 0;

    /**
     * Holds only a weak reference, so a queued message does not keep a closed screen alive;
     * messages for a finishing or destroyed activity are dropped.
     */
    public final class PreviewHandler extends Handler {
        public final WeakReference<TorvaRaPreviewActivity> activityRef;

        public PreviewHandler(TorvaRaPreviewActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            TorvaRaPreviewActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (message.what == 2) {
                int videoCount = 0;
                TorvaRaPreviewActivity current = TorvaRaPreviewActivity.this;
                while (true) {
                    if (videoCount >= current.videoConfigs.size()) {
                        break;
                    }
                    // The file name comes from the config type; for example, type 3 gives
                    // "torvara3.mp4". Configs with the same type share one file and are queued
                    // twice if it is missing.
                    String NotEixtFileName = "torvara" + ((VideoConfig) (current.videoConfigs.get(videoCount))).getType() + ".mp4";
                    File f = new File(FileUtils.getExternalAppDir("ai_motion_video"), NotEixtFileName);
                    // Each missing file becomes a FileInfo with its absolute path in
                    // ai_motion_video and the config's gif URL; files already on disk are skipped.
                    if (!f.exists()) {
                        current.pendingItems.add(new FileInfo(new File(FileUtils.getExternalAppDir("ai_motion_video"), NotEixtFileName).getAbsolutePath(), ((VideoConfig) (current.videoConfigs.get(videoCount))).getGifUrl()));
                    }
                    videoCount++;
                }
                // With every file present, nothing is downloaded.
                if (current.pendingItems.size() > 0) {
                    TorvaRaPreviewActivity.startDownload(current, current.selectedIndex);
                    return;
                }
                return;
            }
            if (message.what == 3) {
                String msg = (String) message.obj;
                // A null or empty message falls back to a generic text so the dialog is never
                // blank.
                if (TextUtils.isEmpty(msg)) {
                    msg = "未知异常";
                }
                WarningDialog2 warningDialog2 = new WarningDialog2(activity, "", msg, activity.getString(R.string.warning_i_know), false, "");
                warningDialog2.show();
            }
        }


    }


    /**
     * Starts one DownloadTask for the item at index, with a PreviewDownloadCallback that carries
     * the same index; an index at or past the list size does nothing, so index 2 with two items
     * starts nothing.
     */
    public static void startDownload(TorvaRaPreviewActivity activity, int index) {
        ArrayList pendingItems = activity.pendingItems;
        int itemCount = pendingItems.size();
        if (index < itemCount) {
            if (activity.downloadTask != null) {
                activity.downloadTask = null;
            }
            activity.downloadTask = new DownloadTask((FileInfo) pendingItems.get(index), new PreviewDownloadCallback(activity, index));
            activity.downloadTask.start();
        }
    }

    public void onClick(View view) {
        boolean hasPermission;
        // Either top corner closes the screen through onBackPressed.
        if (view.getId() == R.id.ctl_top_left || view.getId() == R.id.ctl_top_right) {
            onBackPressed();
        }
        if (view.getId() == R.id.tv_start) {
            // Without WRITE_EXTERNAL_STORAGE the permission is requested with an explanation text;
            // with it, TorvaRaActivity is started.
            hasPermission = PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!hasPermission) {
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "AI视频功能需要读取您的文件存储权限");
            } else {
                Intent it = new Intent(TorvaRaPreviewActivity.this, TorvaRaActivity.class);
                startActivity(it);
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWhiteStatusBar();
        setContentView(R.layout.act_torvara_preview);

        ((TextView) findViewById(R.id.tv_title)).setText("AI视频");

        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
        videoView = findViewById(R.id.video_motion);
        videoView.setZOrderOnTop(true);  //把VideoView置于顶层
        // The android.resource URI names the raw resource by package name and resource id, so the
        // video plays straight from the app package.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.play_introserphoto;
        videoView.setVideoURI(Uri.parse(uri));
        // The handler is created before the background task is submitted, so it already exists
        // when that task runs.
        videoView.setOnCompletionListener(new PreviewCompletionListener(this));
        previewHandler = new PreviewHandler(this);
        TaskExecutor.getInstance().submit(new ModelLoadTask(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        //释放资源
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // stopPlayback follows the optional pause and releases the player when the screen is
        // destroyed.
        videoView.stopPlayback();

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing here and starting in onResume ties playback to visibility; onResume also starts
        // the first playback after onCreate has set the URI.
        videoView.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        videoView.start();
    }

}
