/*
 * Plays a finished result video, found in the local record store, in a looping player that pauses
 * and resumes with the activity and is released on destroy. onCreate looks the record up by its id
 * extra and leaves if none is found. Otherwise a posted runnable builds the player, binds it to
 * the view and wires the buttons. The buttons go back, export the video to a new timestamped file
 * for saving or sharing, and, only when the screen was opened from history, delete the record.
 */
package com.obvetro.retouch.activity.repair.sing;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.sing.SingResultResizer;
import app.sing.SingResultStateListener;
import app.util.FileUtils;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import player.SimplePlayer;

import java.io.File;

import upstream.BandwidthMeterFactory;
import upstream.MediaDataSourceFactory;

import media.DataSourceUtils;

import source.ProgressiveMediaSource;

import extractor.ExtractorsFactory;

public class SingResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the is_history extra; it decides whether the delete button is visible.
     */
    public boolean fromHistory = false;
    public FrameLayout deleteLayout;

    public SimplePlayer player;
    public PlayerView playerView;
    public RepairedPIC repairedPic;
    public static final int DEFAULT_FLAG = 0;

    /**
     * player is still null when onCreate returned early or the posted setup never ran, hence the
     * check; playback is stopped before the player is released.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * Playback follows visibility: it stops here in onPause and starts again in onResume.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_delete) {
            deleteRepairedPIC(repairedPic, true, 32);
        }
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
        // Save and share both export to a fresh file in the movies directory, named by a timestamp
        // with .mp4, and differ only in the flag passed to needAiVideo: true for save, false for
        // share.
        if (v.getId() == R.id.ctl_save_pic) {
            String outPutPath = new File(FileUtils.getMoviesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            needAiVideo(repairedPic.getPath(), outPutPath, true);
        }
        if (v.getId() == R.id.ctl_share_pic) {
            String outPutPath = new File(FileUtils.getMoviesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            needAiVideo(repairedPic.getPath(), outPutPath, false);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        // FLAG_SECURE keeps this window's content out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.act_sing_result);

        // A missing extra gives -1, which goes to the lookup like any other id; a null record ends
        // the screen before anything is posted.
        long id = getIntent().getLongExtra("EXTRA_ID", -1);
        GuideLog.debug("id = " + id);
        repairedPic = RetouchDao.getInstance().queryRepairedPicById(id);
        fromHistory = getIntent().getBooleanExtra("is_history", false);
        if (repairedPic == null) {
            ToastHelper.showToast("未找到视频");
            onBackPressed();
            return;
        }
        // Setup is posted to the decor view, so it runs after onCreate returns; until it runs,
        // player and deleteLayout are null and no button has a listener.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                playerView = findViewById(R.id.playerView);
                //创建播放器
                BandwidthMeterFactory bandwidthMeter = new BandwidthMeterFactory();
                AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                        new AdaptiveTrackSelection.Factory(bandwidthMeter);
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

                player = androidx.collection.ColorAndCheckHelpers.newPlayer(SingResultActivity.this, trackSelector);
                // REPEAT_MODE_ALL restarts the video each time it ends, so the result loops until
                // the activity pauses.
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                player.addListener(new SingResultStateListener(SingResultActivity.this));
                SingResultResizer videoResizer = new SingResultResizer(SingResultActivity.this);
                player.videoListeners.add(videoResizer);
                MediaDataSourceFactory dataSourceFactory = new MediaDataSourceFactory(SingResultActivity.this,
                        DataSourceUtils.getUserAgent(SingResultActivity.this));
                // The record's stored path is parsed as the Uri that the media source reads from.
                Uri mp4VideoUri = Uri.parse(repairedPic.getPath());
                //轨迹抽取类工厂
                ExtractorsFactory extractorsFactory = new ExtractorsFactory();
                ProgressiveMediaSource videoSource = new ProgressiveMediaSource(mp4VideoUri, dataSourceFactory, extractorsFactory);
                playerView.setPlayer(player);
                // RESIZE_MODE_FILL stretches the video to the view's bounds without keeping its
                // aspect ratio.
                playerView.setResizeMode(PlayerView.RESIZE_MODE_FILL);
                // prepare starts loading the source, and setPlayWhenReady(true) lets playback
                // begin once it is ready.
                player.prepare(videoSource);
                player.setPlayWhenReady(true);
                findViewById(R.id.iv_back).setOnClickListener(SingResultActivity.this);
                findViewById(R.id.ctl_save_pic).setOnClickListener(SingResultActivity.this);
                findViewById(R.id.ctl_share_pic).setOnClickListener(SingResultActivity.this);
                deleteLayout = findViewById(R.id.fl_delete);
                // Because the delete button is hidden unless the screen came from history,
                // fl_delete can reach deleteRepairedPIC only for history records.
                deleteLayout.setVisibility(fromHistory ? View.VISIBLE : View.GONE);
                deleteLayout.setOnClickListener(SingResultActivity.this);

            }
        });
    }


}
