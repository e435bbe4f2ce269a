/*
 * Shows the intro screen for the sing feature: a muted, looping sample clip, plus a start button
 * that opens SingActivity. The clip is downloaded once to internal storage; later visits play the
 * cached file. A photo can also be picked from the camera or album, then cropped with EXTRA_TYPE
 * 32 and a whole frame, and its path passed to SingActivity. When SingActivity returns RESULT_OK
 * or 511 under request 1003, this screen closes too.
 */
package com.obvetro.retouch.activity.repair.sing;

import android.content.Intent;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import player.SimplePlayer;
import player.PlayerMessage;
import player.Renderer;

import app.sing.SingPreResizer;
import app.sing.SingPreStateListener;
import app.sing.VideoDownloadListener;

import app.dialog.SelectPicPopup;

import java.io.File;
import java.io.IOException;

import upstream.BandwidthMeterFactory;
import upstream.MediaDataSourceFactory;

import media.DataSourceUtils;

import extractor.ExtractorsFactory;
import source.ProgressiveMediaSource;

import app.util.DownloadManager;
import app.util.FileUtils;

import app.ai.state.VipText;
import com.google.android.exoplayer2.Player;

public class SingPreActivity extends BaseActivity implements View.OnClickListener {

	public CardView playerCard;
	public SimplePlayer player;
	public PlayerView playerView;

	/**
	 * Sent as "need_whole" to the crop screen.
	 */
	public final boolean needWholeFrame = true;
	public SelectPicPopup pickerHelper;
	/**
	 * Holds the latest path: the album or camera pick first, then the cropped file.
	 */
	public String currentPath;
	public void onClick(View v) {

		// The top-left and top-right controls both act as back; every other id is checked one by
		// one below.
		if (v.getId() != R.id.ctl_top_left && v.getId() != R.id.ctl_top_right) {
			if (v.getId() == R.id.tv_start) {
				// Uses request 1003, so closing SingActivity with RESULT_OK or 511 also closes
				// this screen.
				startActivityForResult(new Intent(this, SingActivity.class), 1003);
			}
			if (v.getId() == R.id.tv_camera) {
				VipText.counter = 1;
				if (pickerHelper != null) {
					pickerHelper.dismiss();
				}
				Intent intent = new Intent(this, CameraActivity.class);
				intent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_FRONT);
				intent.putExtra("extra_show_outline", false);
				intent.putExtra("extra_show_type", 26);
				startActivityForResult(intent, 1001);
			}
			if (v.getId() == R.id.tv_alumselect) {
				VipText.counter = 0;
				if (pickerHelper != null) {
					pickerHelper.dismiss();
				}

				Intent intent = new Intent(this, AlbumActivity.class);
				intent.putExtra("selectCount", 0);
				intent.putExtra("only_restore", true);
				startActivityForResult(intent, 1000);
			}

			if (v.getId() == R.id.tv_cancel) {
				if (pickerHelper != null) {
					pickerHelper.dismiss();
				}
			}
		}else {
			onBackPressed();
		}
	}

	@Override public final void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.stop();
			player.release();
		}
	}
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWhiteStatusBar();
		// FLAG_SECURE: block screenshots and screen recording
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.act_singpre);

		playerCard = findViewById(R.id.player);
		playerView = findViewById(R.id.playerView);

		((TextView)findViewById(R.id.tv_title)).setText(R.string.m_sing);
		findViewById(R.id.tv_start).setOnClickListener(this);
		findViewById(R.id.ctl_top_left).setOnClickListener(this);
		findViewById(R.id.ctl_top_right).setOnClickListener(this);
		pickerHelper = new SelectPicPopup(this);
		pickerHelper.setClickListeners(this);
		// Starts hidden; the player is only attached to it in the cached-file branch below.
		playerView.setVisibility(View.GONE);
		BandwidthMeterFactory bandwidthMeter = new BandwidthMeterFactory();
		AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
		DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
		this.player = androidx.collection.ColorAndCheckHelpers.newPlayer(this,trackSelector);
		// Loops the clip.
		player.setRepeatMode(Player.REPEAT_MODE_ALL);
		// Mute the preview: send volume 0 to every audio renderer (track type 1)
		SimplePlayer mutedPlayer = this.player;
		// Only renderers with track type 1 are messaged; video renderers keep their settings.
		for (Renderer renderer : mutedPlayer.renderers) {
			if (renderer.getTrackType() == 1) {
				PlayerMessage message = mutedPlayer.corePlayer.createMessage(renderer);
				// A message may not be changed once sent, so its state is checked before the type
				// and payload are set.
				androidx.collection.ColorAndCheckHelpers.checkState(!message.isSent);
				message.messageType = 2;
				Float volume = 0.0F;
				androidx.collection.ColorAndCheckHelpers.checkState(!message.isSent);
				message.payload = volume;
				message.send();
			}
		}

		// SingPreResizer and SingPreStateListener are handed this activity.
		player.videoListeners.add(new SingPreResizer(this));

		player.addListener(new SingPreStateListener(this));
		MediaDataSourceFactory originalMediaFactory = new MediaDataSourceFactory(this, DataSourceUtils.getUserAgent(this));
		// The fixed file name makes this the cache checked on every visit.
		File file = new File(FileUtils.getInternalDir("download"),"sing_pre23.mp4");
		// A missing or empty file (for example a download that wrote 0 bytes) triggers a fresh
		// download; VideoDownloadListener receives the target file and the data source factory.
		if (!file.exists() || file.length() == 0) {
			DownloadManager downloader = DownloadManager.getInstance();
			downloader.download(new VideoDownloadListener(this,file,originalMediaFactory),"http://res.photoapp.example/restore/videoMergeFace/23.mp4",file.getAbsolutePath());
		}else {
			// The cached clip is played straight from its absolute path, stretched to fill the
			// view.
			Uri videoUri = Uri.parse(file.getAbsolutePath());
			ProgressiveMediaSource mediaSource = new ProgressiveMediaSource(videoUri,originalMediaFactory, new ExtractorsFactory());
			playerView.setPlayer(player);
			playerView.setResizeMode(PlayerView.RESIZE_MODE_FILL);
			player.prepare(mediaSource);
			player.setPlayWhenReady(true);
		}
	}
	/**
	 * The flow here is album (1000) or camera (1001) to crop (1002), then crop to SingActivity
	 * (1003) with the cropped path.
	 */
	public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
			currentPath = data.getStringExtra("single_path");
			if (!TextUtils.isEmpty(currentPath)) {
				startCropActivityForResult(currentPath);
			}
		}
		int rotateAngle;
		if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
			currentPath = data.getStringExtra("path");
			rotateAngle = 0;
			try {
				ExifInterface exifInterface = new ExifInterface(currentPath);
				int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
				// There is no default branch, so other orientations, or an IOException, leave 0;
				// the angle is only logged.
				switch(orientation) {
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotateAngle = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotateAngle = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotateAngle = 270;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			GuideLog.debug("旋转角度" + rotateAngle);
			startCropActivityForResult(currentPath);
		}
		// The cropped path goes to SingActivity as "extra_current_path".
		if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
			currentPath = data.getStringExtra("savePath");

			Intent intent = new Intent(this,SingActivity.class);
			intent.putExtra("extra_current_path",currentPath);
			startActivityForResult(intent,1003);
		}
		if (requestCode == 1003) {
			if (resultCode == RESULT_OK) {
				finish();
			}
			if (resultCode == 511) {
				finish();
			}
		}
	}
	/**
	 * Same as the making screen's crop, except that the whole frame is requested and EXTRA_TYPE is
	 * 32 instead of 26.
	 */
	public final void startCropActivityForResult(String path) {
		File file = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png"));
		String cropSavePath = file.getAbsolutePath();
		Intent cropIntent = new Intent(SingPreActivity.this, CropActivity.class);
		cropIntent.putExtra("path",path);
		cropIntent.putExtra("savePath",cropSavePath);
		cropIntent.putExtra("need_square",false);
		cropIntent.putExtra("need_whole",needWholeFrame);
		cropIntent.putExtra("EXTRA_TYPE",32);
		startActivityForResult(cropIntent, 1002);
	}
}
