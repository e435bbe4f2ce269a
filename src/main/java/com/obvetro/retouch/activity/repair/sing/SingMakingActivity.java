/*
 * Lets the user pick or shoot a face photo and run one template on it, with the template's video
 * looping as a preview. Cropped photos gather in the static savedPaths list, shown as thumbnails;
 * the bordered one is selectedPath. The start button goes through tryStart, which checks the busy
 * flag, a photo, then free uses or VIP, before startMaking hands the photo and modelId to
 * RepairManager. Request codes run in order: album 1000 or camera 1001, then crop 1002. Click
 * listeners and the picker popup exist only after a posted runnable runs, once onCreate has
 * finished.
 */
package com.obvetro.retouch.activity.repair.sing;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.TextAndBitmapHelpers;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.RLRoundCorner;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import player.SimplePlayer;

import app.dialog.MessageDialog;
import app.dialog.SelectPicPopup;
import app.dialog.ProgressDialog;

import app.sing.MakingStateListener;
import app.sing.PlayerResizer;
import app.sing.SingMakingCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import upstream.BandwidthMeterFactory;
import upstream.MediaDataSourceFactory;

import app.ai.state.VipText;
import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;

import app.util.SharedPrefsHelper;
import app.util.FreeCountUtil;
import app.util.DeviceUtils;
import app.util.FileUtils;

import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.RepairManager;
import app.user.RepairNavigator;
import app.user.UserHelper;
import com.google.android.exoplayer2.Player;

import extractor.ExtractorsFactory;
import media.DataSourceUtils;
import source.ProgressiveMediaSource;

public class SingMakingActivity extends BaseActivity implements View.OnClickListener {

	public TextView loadingText;
	@Nullable public SimplePlayer player;
	public SelectPicPopup pickerHelper;
	public ProgressDialog processor;

	/**
	 * Both come from the launching intent; onCreate leaves the screen if either is empty.
	 */
	public String modelId = "";
	public String modelPath = "";
	/**
	 * Static, so picked photos outlive this activity and show again the next time it opens in the
	 * same process.
	 */
	public static final ArrayList<String> savedPaths = new ArrayList<>();

	/**
	 * The photo sent to RepairManager; it falls back to the first saved path when empty.
	 */
	public String selectedPath = "";
	public ThumbnailAdapter adapter;

	/**
	 * The camera and album buttons set VipText.counter to 1 and 0 before the chosen screen is
	 * launched.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			onBackPressed();
		}
		if (v.getId() == R.id.iv_add) {
			pickerHelper.show(v);
		}
		if (v.getId() == R.id.tv_start) {
			// On the first run the AI terms dialog shows first; confirming clears
			// "SING_FIRST_HINT", so later taps go straight to tryStart.
			boolean canRun = FeatureUtils.isOppoEnabled("SING_FIRST_HINT");
			if (canRun) {
				FeatureUtils.showAiTermsDialog(this, new ConfirmCallback() {
					@Override public void onCancel() {}
					@Override public void onConfirm() {
						SharedPrefsHelper.putValue(Boolean.FALSE,"SING_FIRST_HINT");
						tryStart(v);
					}
				});
			}else {
				tryStart(v);
			}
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
	}
	/**
	 * Order of gates: busy flag, then no photo (opens the picker), then the type-32 bypass, then a
	 * default selection, then the free-use prompt, then pay or start. For example, a non-VIP with
	 * 2 free uses left gets the prompt, and one with 0 left is sent to PayActivity.
	 */
	public final void tryStart(View v) {
		// While VipText.autoRenewEnabled is true the start is refused with a toast.
		if (VipText.autoRenewEnabled) {
			ToastHelper.showToast("制作失败：当前有任务在执行，请稍后重试~");
			return;
		}
		if (savedPaths.size() < 1) {
			// Only reachable from a click, so the popup has already been built by the posted
			// runnable.
			pickerHelper.show(v);
		}else {
			// When RepairNavigator.isSpecialType(32) is true, the free-use and VIP checks are
			// skipped.
			if (RepairNavigator.isSpecialType(32)) {
				startMaking();
				return;
			}
			if (TextUtils.isEmpty(selectedPath)) {
				selectedPath = savedPaths.get(0);
			}
			if (!UserHelper.isVip() && FreeCountUtil.getRemainingFreeCount() > 0) {
				MessageDialog messageDialog = new MessageDialog(this,
						"提示", TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"),
						new ConfirmCallback() {
							@Override public void onCancel() {}
							@Override public void onConfirm() {
								startMaking();
							}
						});
				messageDialog.show();
				return;
			}
			if (!UserHelper.isVip()) {
				PayActivity.startWithOrigin(this,"PAINTING_GRAFFITI");
			}else {
				startMaking();
			}
		}
	}

	/**
	 * Closes the progress dialog and frees the player, so neither outlives the activity.
	 */
	@Override public final void onDestroy() {
		super.onDestroy();
		if (processor != null) {
			processor.dismiss();
		}
		if (player != null) {
			player.stop();
			player.release();
		}
	}

	/**
	 * Pauses playback while hidden; onResume starts it again.
	 */
	@Override public final void onPause() {
		super.onPause();
		if (player != null) {
			player.setPlayWhenReady(false);
		}
	}
	@Override public final void onResume() {
		super.onResume();
		if (player != null) {
			player.setPlayWhenReady(true);
		}
	}
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWhiteStatusBar();
		// FLAG_SECURE: block screenshots and screen recording
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.act_sing_making);

		Intent intent = getIntent();
		modelId = intent.getStringExtra("EXTRA_MODEL_ID");
		modelPath = intent.getStringExtra("EXTRA_MODEL_PATH");
		// The return stops the player from being built with a missing path.
		if (TextUtils.isEmpty(modelId) || TextUtils.isEmpty(modelPath)) {
			ToastHelper.showToast("当前模板不可用");
			onBackPressed();
			return;
		}

		// Taps on the function items in the progress dialog go to LoginResultListener; the items
		// are random functions picked for type 32.
		processor = new ProgressDialog(this,new LoginResultListener());
		processor.setItems(AiTaskLauncher.getInstance().getRandomFunctions(32));
		loadingText = findViewById(R.id.tv_videoLoading);
		PlayerView playerView = findViewById(R.id.playerView);
		// Starts hidden; the view is passed to PlayerResizer and MakingStateListener.
		playerView.setVisibility(View.GONE);

		BandwidthMeterFactory bandwidthMeter = new BandwidthMeterFactory();
		AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
		DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
		player = androidx.collection.ColorAndCheckHelpers.newPlayer(this,trackSelector);
		// The clip loops.
		player.setRepeatMode(Player.REPEAT_MODE_ALL);
		player.videoListeners.add(new PlayerResizer(playerView));

		player.addListener(new MakingStateListener(this,playerView));
		MediaDataSourceFactory originalMediaFactory = new MediaDataSourceFactory(this, DataSourceUtils.getUserAgent(this));
		// modelPath is parsed as a URI and played progressively through the data source factory.
		Uri videoUri = Uri.parse(modelPath);
		ProgressiveMediaSource mediaSource = new ProgressiveMediaSource(videoUri,originalMediaFactory, new ExtractorsFactory());
		playerView.setPlayer(player);
		// The video is stretched to the view bounds.
		playerView.setResizeMode(PlayerView.RESIZE_MODE_FILL);
		player.prepare(mediaSource);
		player.setPlayWhenReady(true);
		// Restores a selection from photos saved by an earlier visit.
		if (savedPaths.size() > 0) {
			if (TextUtils.isEmpty(selectedPath)) {
				selectedPath = savedPaths.get(0);
			}
		}

		RecyclerView recyclerView = findViewById(R.id.recyclerView);
		CenterLayoutManager layoutManager = new CenterLayoutManager();
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ThumbnailAdapter();
		recyclerView.setAdapter(adapter);

		// Posting to the decor view runs this after onCreate returns; until then pickerHelper is
		// null, which is why the dismiss calls check it.
		getWindow().getDecorView().post(new Runnable() {
			@Override public void run() {
				findViewById(R.id.iv_back).setOnClickListener(SingMakingActivity.this);
				findViewById(R.id.iv_add).setOnClickListener(SingMakingActivity.this);
				findViewById(R.id.tv_start).setOnClickListener(SingMakingActivity.this);
				pickerHelper = new SelectPicPopup(SingMakingActivity.this);
				pickerHelper.setClickListeners(SingMakingActivity.this);
			}
		});
	}
	/**
	 * One row per entry of savedPaths, in insertion order.
	 */
	public final class ThumbnailAdapter extends RecyclerView.Adapter {
		public final int thumbSize;
		// The screen the thumbnails belong to; the click listeners read and set its selection.
		public final SingMakingActivity owner = SingMakingActivity.this;

		{
			// 80dp in pixels; Glide decodes each thumbnail at this square size.
			this.thumbSize = DeviceUtils.dpToPx(80f);
		}
		@NonNull public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new ThumbnailHolder(inflater.inflate(R.layout.item_singmake_header,parent,false));
		}
		/**
		 * The selected photo gets a 3dp border, and every other row gets none.
		 */
		public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder0, int position) {
			ThumbnailHolder holder = (ThumbnailHolder) holder0;
			String path = savedPaths.get(position);
			if (path.equals(selectedPath)) {
				holder.roundCorner.strokeWidth = DeviceUtils.dpToPx(3f);
			}else {
				holder.roundCorner.strokeWidth = 0;
			}

			RequestBuilder<Drawable> requestBuilder = Glide.with(SingMakingActivity.this).load(path);
			RequestBuilder<Drawable> requestBuilder1 = requestBuilder.override(thumbSize, thumbSize);
			requestBuilder1.into(holder.thumbnail);
			// The click listener gets the path, while the long-press listener gets the position as
			// it was at bind time.
			View.OnClickListener clickListener = new PathClickListener(this,path);
			holder.thumbnail.setOnClickListener(clickListener);
			holder.thumbnail.setOnLongClickListener(new RemovePicLongClickListener(this,position));
		}
		public final int getItemCount() {
			return savedPaths.size();
		}
	}
	public final class ThumbnailHolder extends RecyclerView.ViewHolder {
		public final ImageView thumbnail;
		public final RLRoundCorner roundCorner;

		public ThumbnailHolder(@NonNull View view) {
			super(view);
			this.thumbnail = view.findViewById(R.id.iv);
			this.roundCorner = view.findViewById(R.id.rlrcorner);
		}
	}

	/**
	 * Album and camera results both lead to cropping; only the crop result (1002) adds a photo. A
	 * 1003 result that is RESULT_OK or 511 closes this screen.
	 */
	@Override public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
			String singlePath = data.getStringExtra("single_path");
			if (!TextUtils.isEmpty(singlePath)) {
				startCropActivityForResult(singlePath);
			}
		}
		// The angle is only logged; the uncropped path goes to the crop screen unchanged.
		int rotateAngle;
		if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
			String path = data.getStringExtra("path");
			rotateAngle = 0;
			try {
				ExifInterface exifInterface = new ExifInterface(path);
				int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
				// There is no default branch, so normal, flipped or unreadable orientations (and
				// an IOException) leave 0; ORIENTATION_ROTATE_90 gives 90.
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
			startCropActivityForResult(path);
		}
		// The new crop is appended, selected and shown, so a later start uses it.
		if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
			String savedPath = data.getStringExtra("savePath");
			savedPaths.add(savedPath);
			selectedPath = savedPath;
			adapter.notifyDataSetChanged();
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
	 * Saves the crop as a timestamped PNG under the external "repaired_befor" directory, with type
	 * 26 and no square or whole-frame constraint; the result returns as 1002.
	 */
	public final void startCropActivityForResult(String path) {
		File file = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png"));
		String cropSavePath = file.getAbsolutePath();

		Intent cropIntent = new Intent(SingMakingActivity.this, CropActivity.class);
		cropIntent.putExtra("path",path);
		cropIntent.putExtra("savePath",cropSavePath);
		cropIntent.putExtra("need_square",false);
		cropIntent.putExtra("need_whole",false);
		cropIntent.putExtra("EXTRA_TYPE",26);
		startActivityForResult(cropIntent, 1002);
	}

	/**
	 * Static accessor for the context field inherited from BaseActivity.
	 */
	public static Context contextOf(SingMakingActivity activity) {
		return activity.mContext;
	}

	/**
	 * Without a valid phone, a permission dialog is shown and nothing starts; otherwise the
	 * progress dialog shows before the task starts.
	 */
	public final void startMaking() {
		if (!UserHelper.hasValidPhone()) {
			FeatureUtils.showPermissionDialog(this);
			return;
		}
		processor.show();
		// RepairManager.instance is created here on first use and reused afterwards.
		if (RepairManager.instance == null) {
			RepairManager.instance = new RepairManager();
		}
		RepairManager.instance.start(selectedPath, modelId, new SingMakingCallback(this));
	}
}
