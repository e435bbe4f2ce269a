/*
 * Shows one history record as an original photo in a zoomable image view and its result as a video
 * on a SurfaceView, with two preview tabs to switch between them. Choosing the original tab pauses
 * the player and shows the photo. Choosing the repaired tab resumes the player and shows the
 * surface. The save, share and delete buttons act on the record, and the selected tab decides
 * which file they use. The player field is shared between the click handler,
 * LoopCompletionListener and onDestroy, and the last two touch it only under UrlUtils.lock.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.HistoryPreView;
import com.ortiz.touchview.TouchImageView;

import app.ai.state.ToastHelper;
import app.user.AiTaskLauncher;
import app.user.RepairedPicCleaner;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.SystemUtils;
import app.util.UrlUtils;

import java.io.File;

public class HistoryMotionActivity extends BaseActivity implements View.OnClickListener {
	public Bitmap originalBitmap;
	public Bitmap repairedBitmap;
	/**
	 * Set only by the image branch of saveToAlbum, so it stays empty after a video save or before
	 * any save.
	 */
	public String savedPath = "";

	public RepairedPIC picBean;
	public SurfaceView surfaceView;
	/** The video size fitted to the screen by HistoryLayoutListener. */
	public int viewWidth, viewHeight;
	/** Where the video was when its surface went away; playback resumes there. */
	public int playbackPosition;

	public TouchImageView touchImageView;

	public HistoryPreView originalView;
	public HistoryPreView repairedView;

	/**
	 * Checked for null before every use, since a tab can be tapped or teardown can run while no
	 * player is set.
	 */
	public MediaPlayer player;
	public SurfaceHolder surfaceHolder;
	public int retryCount = 0;
	public int playState = 0;
	public int pendingIndex = 0;

	// 保存到本地
	public final void saveToAlbum(String path) {
		// fileName is the text after the last slash, e.g. /data/x/clip.mp4 gives clip.mp4. A null
		// or empty path, or one with no slash, leaves it empty and so takes the image branch.
		boolean MIRR;
		String fileName = "";
		if (!TextUtils.isEmpty(path)) {
			int dices = path.lastIndexOf("/");
			if (dices != -1) {
				fileName = path.substring(dices + 1);
			}
		}
		// Any name containing .mp4, not only one ending in it, is treated as video: it goes to
		// needAiVideo with a fresh timestamped .mp4 target in the movies folder, and savedPath is
		// left unchanged.
		if (fileName.contains(".mp4")) {
			String videoPath = new File(FileUtils.getMoviesDir(),
					android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".mp4"))
					.getAbsolutePath();

			MIRR = true;
			needAiVideo(path, videoPath, MIRR);
		} else {
			// Other files are copied under a timestamped .png name in the movies folder. The
			// returned intent carries the media scanner action, and pointing its data at the copy
			// lets the gallery index it before the success toast.
			savedPath = new File(FileUtils.getMoviesDir(),
					android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png"))
					.getAbsolutePath();
			Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(path, savedPath,
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			intent.setData(Uri.fromFile(new File(savedPath)));
			sendBroadcast(intent);
			ToastHelper.showToast(getString(R.string.customtoast_save_suc));
		}
	}

	@Override
	public final void ShareVideo(String path) {
		// Wraps the video share intent for the file in a system chooser titled with the share
		// prompt.
		startActivity(Intent.createChooser(SystemUtils.createVideoShareIntent(new File(path)),getString(R.string.other_select_a_method_for_share)));

	}

	@Override
	public void onClick(View v) {
		// A tap on the tab that is already selected does nothing, so pause and start are not
		// repeated.
		if (v == originalView) {
			if (!originalView.isSelected()) {
				originalView.setSelected(true);
				repairedView.setSelected(false);
				if (player != null) {
					player.pause();
				}
				touchImageView.setVisibility(View.VISIBLE);
				surfaceView.setVisibility(View.GONE);
			}
		} else if (v == repairedView) {
			if (!repairedView.isSelected()) {
				repairedView.setSelected(true);
				originalView.setSelected(false);
				if (player != null) {
					player.start();
				}
				touchImageView.setVisibility(View.GONE);
				surfaceView.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == R.id.fl_delete) {
			// 删除
			RepairedPIC pic = picBean;

			// After the record is removed, a broadcast carrying its type is sent, and RESULT_OK
			// with extra_refresh_list set to true is returned so the caller can reload its list.
			RepairedPicCleaner.deleteRepairedPic(pic);
			AiTaskLauncher.getInstance().sendLocationBroadcast(mContext,pic.getType() );
			Intent intent = new Intent();
			intent.putExtra("extra_refresh_list", true);
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.fl_save) {
			// 保存
			if (repairedView.isSelected()) {
				// Whether something can be saved is judged by the bitmap loaded in onCreate, not
				// by checking the file again; for the repaired tab that bitmap is the video
				// thumbnail.
				if (repairedBitmap != null) {
					saveToAlbum(picBean.getPath());
				} else {

					ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
				}
			} else {
				if (originalBitmap != null) {
					saveToAlbum(picBean.getOriginal_path());

				} else {
					ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
				}
			}
		} else if (v.getId() == R.id.fl_share) {
			// 分享
			if (repairedView.isSelected()) {
				// Sharing follows the same selected-tab rule, and both files go through
				// ShareVideo.
				if (repairedBitmap != null) {
					ShareVideo(picBean.getPath());
				} else {

					ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
				}
			} else {
				if (originalBitmap != null) {
					ShareVideo(picBean.getOriginal_path());

				} else {
					ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
				}
			}
		} else if (v.getId() == R.id.fl_close) {
			// 关闭
			finish();
		}

	}

	/**
	 * Restarts playback each time the clip ends, so the result loops. The lock stops it from
	 * starting a player that onDestroy is stopping and releasing.
	 */
	public final class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {

			synchronized (UrlUtils.lock) {
				if (player != null) {
					player.start();
				}
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_motion);
		picBean = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
		if (picBean == null) {
			ToastHelper.showToast("未找到相关视频");
			finish();
			return;
		}
		int width = DeviceUtils.getDisplayWidth();
		int height = DeviceUtils.getDisplayHeight();
		touchImageView = (TouchImageView) findViewById(R.id.touchImageView);
		originalView = (HistoryPreView) findViewById(R.id.iv_history_original);
		repairedView = (HistoryPreView) findViewById(R.id.iv_history_repaired);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// The photo is decoded scaled to the display size, while the repaired file is a video, so
		// only a 400 by 400 thumbnail of it is made.
		originalBitmap = ImageUtils2.loadScaledBitmap(width, height, picBean.getOriginal_path());
		if (originalBitmap != null) {
			BitmapDrawable drawable = new BitmapDrawable(getResources(), originalBitmap);
			touchImageView.setImageDrawable(drawable);
		}

		repairedBitmap = ImageUtils2.createVideoThumbnail(400, 400, picBean.getPath());
		// The screen closes only when both loads fail. Otherwise each tab falls back to the other
		// bitmap, so a missing photo still shows the video thumbnail on both tabs.
		if (originalBitmap == null && repairedBitmap == null) {
			ToastHelper.showToast("未找到相关视频");
			finish();
			return;
		}


		if (originalBitmap != null) {
			originalView.setImage(originalBitmap);
		} else {
			originalView.setImage(repairedBitmap);
		}
		if (repairedBitmap != null) {
			repairedView.setImage(repairedBitmap);
		} else {
			repairedView.setImage(originalBitmap);
		}
		// The repaired tab starts selected, so a first tap on it is ignored and only the original
		// tab reacts.
		originalView.setSelected(false);
		repairedView.setSelected(true);
		originalView.setText("原照片");
		repairedView.setText("效果图");
		originalView.setOnClickListener(this);
		repairedView.setOnClickListener(this);

		ConstraintLayout rl = (ConstraintLayout) findViewById(R.id.relative);
		rl.getViewTreeObserver().addOnGlobalLayoutListener(new HistoryLayoutListener(this, rl));
		//播放视频
		surfaceHolder = surfaceView.getHolder();
		// SURFACE_TYPE_PUSH_BUFFERS is deprecated and ignored from API 11 on. The callback added
		// next is given this activity, so it can reach player, surfaceHolder and playbackPosition.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new HistoryVideoSurfaceCallback(this));

		findViewById(R.id.fl_close).setOnClickListener(this);
		findViewById(R.id.fl_save).setOnClickListener(this);
		findViewById(R.id.fl_delete).setOnClickListener(this);
		findViewById(R.id.fl_share).setOnClickListener(this);
	}

	@Override
	public final void onDestroy() {
		// Stopping, releasing and nulling happen under the same lock as LoopCompletionListener, so
		// a completion during teardown sees null and does nothing.
		synchronized (UrlUtils.lock) {
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
		}
		// Dropping the references lets the bitmaps be collected; they are not recycled here.
		originalBitmap = null;
		repairedBitmap = null;
		super.onDestroy();
	}
}
