/*
 * Shows a saved before-and-after image pair, with a title chosen from the record's feature type.
 * Both images are decoded scaled to the display and wrapped as drawables once. Tapping the two
 * preview tabs swaps those drawables in one zoomable view, and the selected tab also decides which
 * file share and save use. The result is shared or saved through needAiPic. The original is shared
 * as is, or, once confirmed through showCloudPopAndListener, copied to the pictures folder and
 * passed to savePush.
 */
package com.obvetro.retouch.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.HistoryPreView;
import com.ortiz.touchview.TouchImageView;

import app.ai.state.ToastHelper;
import app.dialog.SimpleCallback;
import app.user.FeatureUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

public class HistoryPaintingsActivity extends BaseActivity implements View.OnClickListener {

	public Bitmap originalBitmap;
	public Bitmap repairedBitmap;

	public RepairedPIC picBean = null;

	public HistoryPreView originalView;
	public HistoryPreView repairedView;

	public TouchImageView touchImageView;
	public BitmapDrawable originalDrawable;
	public BitmapDrawable repairedDrawable;


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWhiteStatusBar();
		setContentView(R.layout.act_history_paintings);
		picBean = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
		if (picBean == null) {
			ToastHelper.showToast("未找到图片");
			finish();
			return;
		}
		TextView tv_title = findViewById(R.id.tv_title);
		tv_title.setText(FeatureUtils.getFeatureTitle(picBean.getType()));
		int width = DeviceUtils.getDisplayWidth();
		int height = DeviceUtils.getDisplayHeight();
		originalView = (HistoryPreView) findViewById(R.id.iv_history_original);
		repairedView = (HistoryPreView) findViewById(R.id.iv_history_repaired);
		originalBitmap = ImageUtils2.loadScaledBitmap(width, height, picBean.getOriginal_path());
		repairedBitmap = ImageUtils2.loadScaledBitmap(width, height, picBean.getPath());


		findViewById(R.id.bt_save).setOnClickListener(this);

		// Closing happens only when both loads fail; otherwise a tab whose image is missing shows
		// the other image instead.
		if (originalBitmap == null && repairedBitmap == null) {
			ToastHelper.showToast("未找到图片");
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
		originalView.setSelected(false);
		repairedView.setSelected(true);
		originalView.setText("原图");
		int type = picBean.getType();
		// Types 1 and 2 label the result as repaired; 6, 33 and every other type get the same
		// effect label.
		switch (type){
			case 1:
			case 2:
				repairedView.setText("修复后");
				break;
			case 6:
				repairedView.setText("效果图");
				break;
			case 33:
				repairedView.setText("效果图");
				break;
			default:
				repairedView.setText("效果图");
		}

		originalView.setOnClickListener(this);
		repairedView.setOnClickListener(this);
		// A drawable is built only for a bitmap that loaded, so a missing one stays null and
		// selecting its tab leaves the current image in place.
		if (originalBitmap != null)
			originalDrawable = new BitmapDrawable(getResources(), originalBitmap);
		if (repairedBitmap != null)
			repairedDrawable = new BitmapDrawable(getResources(), repairedBitmap);

		findViewById(R.id.fl_close).setOnClickListener(this);

		((FrameLayout) findViewById(R.id.fl_shape)).setOnClickListener(this);

		touchImageView = (TouchImageView) findViewById(R.id.touchImageView);
		// Starts on the result, to match the selected tab. When only the original loaded,
		// repairedDrawable is null and the view stays empty until the original tab is tapped.
		touchImageView.setImageDrawable(repairedDrawable);
	}

	@Override
	public void onClick(View v) {
		if (v == originalView) {
			if (!originalView.isSelected()) {
				originalView.setSelected(true);
				repairedView.setSelected(false);
				if (originalDrawable != null) {
					touchImageView.setImageDrawable(originalDrawable);
				}
			}
		} else if (v == repairedView) {
			if (!repairedView.isSelected()) {
				repairedView.setSelected(true);
				originalView.setSelected(false);
				if (repairedDrawable != null) {
					touchImageView.setImageDrawable(repairedDrawable);
				}
			}
		} else if (v.getId() == R.id.fl_shape) {
			// Sharing the result calls needAiPic with a new timestamped .jpg target in the
			// pictures folder and false, while the original is shared directly by its stored path.
			if (repairedView.isSelected()) {
				// 分享效果图
				if (repairedBitmap != null) {
					String outputUri = new File(FileUtils.getPicturesDir(),
							android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"))
							.getAbsolutePath();
					needAiPic(picBean.getPath(), outputUri, false);
				} else {
					ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
				}
			} else {
				// 分享原图
				if (originalBitmap != null) {
					SharePic(picBean.getOriginal_path());

				} else {
					ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
				}
			}

		} else if (v.getId() == R.id.fl_close) {
			// 关闭
			finish();
		} else if (v.getId() == R.id.bt_save) {
			if (repairedView.isSelected()) {
				// 保存效果图
				if (repairedBitmap != null) {
					// Saving waits for the prompt shown by showCloudPopAndListener. The target
					// name is built inside onAction, so its timestamp is taken when the user
					// confirms, not when the button is tapped.
					showCloudPopAndListener(picBean.getPath(), HistoryPaintingsActivity.this, new SimpleCallback() {
						@Override
						public void onAction() {
							String outputUri = new File(FileUtils.getPicturesDir(),
									android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"))
									.getAbsolutePath();
							needAiPic(picBean.getPath(), outputUri, true);

						}
					});


				} else {
					ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
				}
			} else {
				// 保存原图
				if (originalBitmap != null) {
					showCloudPopAndListener(picBean.getOriginal_path(), HistoryPaintingsActivity.this, new SimpleCallback() {
						@Override
						public void onAction() {
							String outputPath = new File(FileUtils.getPicturesDir(),
									android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"))
									.getAbsolutePath();
							// The original is copied without processing, and savePush gets the
							// path of the copy.
							FileUtils.copyFile(picBean.getOriginal_path(), outputPath);

							savePush(outputPath);
						}
					});


				} else {
					ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
				}
			}

		}

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Only the fields are cleared; the drawables built from these bitmaps still hold them
		// until the activity itself is collected.
		originalBitmap = null;
		repairedBitmap = null;
	}

	/**
	 * Adds nothing to the default back handling.
	 */
	@Override
	public final void onBackPressed() {

		super.onBackPressed();
	}
}
