/*
 * Shows one saved history entry as a pair of videos, the original and the repaired one, taken from
 * a RepairedPIC passed in the intent. onCreate builds a thumbnail of each video for two preview
 * tiles and closes the screen if the entry or either thumbnail is missing. The selected tile
 * decides which path playVideo plays on the SurfaceView and which file the save and share buttons
 * use. The mediaPlayer field is shared by playVideo, the looping completion listener and
 * onDestroy, and the latter two read and clear it under UrlUtils.lock. Delete removes the entry
 * and returns RESULT_OK with a flag asking the caller to refresh its list.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.HistoryPreView;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import android.support.v4.media.StringHelpers;

import app.ai.state.ToastHelper;
import app.user.RepairedPicCleaner;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.SystemUtils;
import app.util.UrlUtils;

import java.io.File;
import java.io.IOException;

public class HistoryVideoActivity extends AppCompatActivity implements View.OnClickListener {
    public SurfaceView surfaceView;
    public int scratchInt1;
    public int scratchInt2;
    public int scratchInt3;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;
    public Bitmap originalBitmap;
    public Bitmap repairedBitmap;
    public HistoryPreView originalPreview;
    public HistoryPreView repairedPreview;
    public RepairedPIC picBean;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_video);
        // A missing entry leaves nothing to show, so the screen shows a toast and finishes before
        // any view or player is set up; the return keeps the rest of onCreate from running on a
        // null picBean.
        picBean = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        if (picBean == null) {
            ToastHelper.showToast("未找到相关视频");
            finish();
            return;
        }
        int width = DeviceUtils.getDisplayWidth();
        int height = DeviceUtils.getDisplayHeight();
        originalPreview = findViewById(R.id.iv_history_original);
        repairedPreview = findViewById(R.id.iv_history_repaired);
        surfaceView = findViewById(R.id.surfaceView);
        originalBitmap = ImageUtils2.createVideoThumbnail(width, height, picBean.getOriginal_path());
        repairedBitmap = ImageUtils2.createVideoThumbnail(width, height, picBean.getPath());
        // The thumbnails double as an existence check: if either video yields no frame the screen
        // closes, so past this point both bitmaps are non-null.
        if (originalBitmap == null || repairedBitmap == null) {
            ToastHelper.showToast("未找到相关视频");
            finish();
            return;
        }
        originalPreview.setImage(originalBitmap);
        if (repairedBitmap != null) {
            repairedPreview.setImage(repairedBitmap);
        } else {
            repairedPreview.setImage(originalBitmap);
        }
        // The repaired tile starts selected, so until the user taps the original tile, save and
        // share act on the repaired path.
        originalPreview.setSelected(false);
        repairedPreview.setSelected(true);
        originalPreview.setText("原视频");
        repairedPreview.setText("修复后");
        originalPreview.setOnClickListener(this);
        repairedPreview.setOnClickListener(this);
        final RelativeLayout relative = findViewById(R.id.relative);
        ViewTreeObserver vto = relative.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new HistoryVideoLayoutListener(this, relative));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new HistoryVideoSurfaceCallback2(this));

        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_save).setOnClickListener(this);
        findViewById(R.id.fl_delete).setOnClickListener(this);
        findViewById(R.id.fl_share).setOnClickListener(this);
    }

    @Override
    public final void onDestroy() {
        // Stopping, releasing and nulling happen under the same lock the completion listener
        // takes, so the listener sees either a live player or null and does not restart a released
        // one.
        synchronized (UrlUtils.lock) {
            if (null != mediaPlayer) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Only the thumbnail references are cleared here; the bitmaps themselves are not recycled.
        originalBitmap = null;
        repairedBitmap = null;
        super.onDestroy();
    }

    /**
     * Swaps the running player for a new one on path, in the order data source, stream type,
     * display, synchronous prepare, start. It acts only when a player already exists and path is
     * non-null, so a call made before the first player exists does nothing. On an IOException the
     * trace is printed and the field keeps the new player in whatever state the failing step left
     * it.
     */
    public final void playVideo(String path) {
        try {
            if (null != mediaPlayer && path != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // The loop listener must be attached to each new player, because the replaced
                // player was released above along with its listener.
                mediaPlayer.setOnCompletionListener(new PlaybackLoopListener());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Restarts the current player when playback ends, so the video loops.
    public final class PlaybackLoopListener implements MediaPlayer.OnCompletionListener {

        @Override
        public final void onCompletion(MediaPlayer player) {
            synchronized (UrlUtils.lock) {
                // Reads the activity's field rather than the player argument, so it restarts
                // whichever player is current; the null check covers a completion that arrives
                // after onDestroy has cleared the field.
                MediaPlayer current = HistoryVideoActivity.this.mediaPlayer;
                if (null != current) {
                    current.start();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_history_original:
                // Tapping the tile that is already selected does nothing, so playback restarts
                // only when the selection actually changes.
                if (!originalPreview.isSelected()) {
                    originalPreview.setSelected(true);
                    repairedPreview.setSelected(false);
                    playVideo(picBean.getOriginal_path());
                }
                break;
            case R.id.iv_history_repaired:
                if (!repairedPreview.isSelected()) {
                    repairedPreview.setSelected(true);
                    originalPreview.setSelected(false);
                    playVideo(picBean.getPath());
                }
                break;

            case R.id.fl_close:
                finish();
                break;
            case R.id.fl_save:
                // Save follows the selected tile: the repaired tile saves getPath(), otherwise
                // getOriginal_path() is saved, and each choice shows a toast instead when its
                // bitmap is null.
                if (repairedPreview.isSelected()) {
                    if (repairedBitmap != null) {
                        saveVideo(picBean.getPath());
                    } else {
                        ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                    }
                } else {
                    if (originalBitmap != null) {
                        saveVideo(picBean.getOriginal_path());
                    } else {
                        ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                    }
                }
                break;
            case R.id.fl_delete:
                // The extra_refresh_list flag in the result tells the caller that the entry is
                // gone.
                RepairedPicCleaner.deleteRepairedPic(picBean);
                Intent data = new Intent();
                data.putExtra("extra_refresh_list", true);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.fl_share:
                // Share uses the same selection rule as save and wraps the video share intent in a
                // chooser.
                if (repairedPreview.isSelected()) {
                    if (repairedBitmap != null) {
                        startActivity(Intent.createChooser(SystemUtils.createVideoShareIntent(new File(picBean.getPath())), getString(R.string.other_select_a_method_for_share)));
                    } else {
                        ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                    }
                } else {
                    if (originalBitmap != null) {
                        startActivity(Intent.createChooser(SystemUtils.createVideoShareIntent(new File(picBean.getOriginal_path())), getString(R.string.other_select_a_method_for_share)));
                    } else {
                        ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                    }
                }
                break;
        }
    }

    /**
     * Copies the video at path into the movies directory under a new time-stamped .mp4 name, then
     * broadcasts a media scan of the copy so it shows up in gallery apps, and finally shows the
     * save toast.
     */
    public final void saveVideo(String path) {
        String outPath = new File(FileUtils.getMoviesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
        GuideLog.log(outPath);
        FileUtils.copyFile(path, outPath);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(outPath)));
        sendBroadcast(intent);
        ToastHelper.showToast(getString(R.string.customtoast_save_suc));
    }
}
