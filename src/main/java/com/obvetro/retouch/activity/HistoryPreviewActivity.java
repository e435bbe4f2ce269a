/*
 * Shows a saved before-and-after image pair for one history record and lets the user switch, save,
 * share or delete it. Both images are decoded scaled to the display and wrapped as drawables once,
 * and the two preview tabs swap them into one zoomable view. The selected tab decides which file
 * save and share use. The result goes through needAiPic, the original is shared directly or copied
 * and passed to savePush after confirmation, and delete hands the record to the inherited
 * deleteRepairedPIC.
 */
package com.obvetro.retouch.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.HistoryPreView;
import com.ortiz.touchview.TouchImageView;

import app.ai.state.ToastHelper;
import app.dialog.SimpleCallback;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

public class HistoryPreviewActivity extends BaseActivity implements View.OnClickListener {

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
		setContentView(R.layout.act_history_preview);
		picBean = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
		if (picBean == null) {
			ToastHelper.showToast("未找到图片");
			finish();
			return;
		}
		int width = DeviceUtils.getDisplayWidth();
		int height = DeviceUtils.getDisplayHeight();
		originalView = (HistoryPreView) findViewById(R.id.iv_history_original);
		repairedView = (HistoryPreView) findViewById(R.id.iv_history_repaired);
		originalBitmap = ImageUtils2.loadScaledBitmap(width, height, picBean.getOriginal_path());
		repairedBitmap = ImageUtils2.loadScaledBitmap(width, height, picBean.getPath());
		// Closing happens only when both loads fail; a tab whose image is missing borrows the
		// other one.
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
		// The result tab starts selected, matching the drawable the zoomable view receives at the
		// end of onCreate.
		originalView.setSelected(false);
		repairedView.setSelected(true);
		originalView.setText("原图");
		repairedView.setText("效果图");
		originalView.setOnClickListener(this);
		repairedView.setOnClickListener(this);
		// A drawable exists only for a bitmap that loaded; a null one means a tab switch moves the
		// selection but keeps the current image.
		if (originalBitmap != null)
			originalDrawable = new BitmapDrawable(getResources(), originalBitmap);
		if (repairedBitmap != null)
			repairedDrawable = new BitmapDrawable(getResources(), repairedBitmap);
		findViewById(R.id.fl_close).setOnClickListener(this);

		findViewById(R.id.fl_save).setOnClickListener(this);

		findViewById(R.id.fl_delete).setOnClickListener(this);

		findViewById(R.id.fl_share).setOnClickListener(this);

		touchImageView = (TouchImageView) findViewById(R.id.touchImageView);
		touchImageView.setImageDrawable(repairedDrawable);
	}

	@Override
	public void onClick(View v) {
		if (v == originalView) {
			// A tap on the tab that is already selected does nothing.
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
		} else if (v.getId() == R.id.fl_delete) {
			// 删除
			RepairedPIC pic = picBean;

			// Deletion and what follows for this screen are left to the base method, which also
			// receives the record's type.
			deleteRepairedPIC(pic, true, pic.getType());
		} else if (v.getId() == R.id.fl_save) {
			// 保存
			if (repairedView.isSelected()) {
				if (repairedBitmap != null) {
					// The target name is built inside onAction, so it is stamped when the user
					// confirms the prompt; needAiPic gets true here, where sharing passes false.
					showCloudPopAndListener(picBean.getPath(), HistoryPreviewActivity.this, new SimpleCallback() {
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
				if (originalBitmap != null) {
					showCloudPopAndListener(picBean.getOriginal_path(), HistoryPreviewActivity.this, new SimpleCallback() {
						@Override
						public void onAction() {
							String outputPath = new File(FileUtils.getPicturesDir(),
									android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"))
									.getAbsolutePath();
							// The original is copied unchanged, and savePush gets the path of the
							// copy.
							FileUtils.copyFile(picBean.getOriginal_path(), outputPath);

							savePush(outputPath);
						}
					});

				} else {
					ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
				}
			}
		} else if (v.getId() == R.id.fl_share) {
			// 分享
			if (repairedView.isSelected()) {
				// 修复后
				if (repairedBitmap != null) {
					// Sharing the result calls needAiPic with a new timestamped .jpg target and
					// false, while the original is shared directly by its path.
					String outputUri = new File(FileUtils.getPicturesDir(),
							android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"))
							.getAbsolutePath();

					needAiPic(picBean.getPath(), outputUri, false);
				} else {
					ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
				}
			} else {
				if (originalBitmap != null) {
					SharePic(picBean.getOriginal_path());

				} else {
					ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
				}
			}
		} else if (v.getId() == R.id.fl_close) {
			// 关闭
			finish();
		}

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Only the fields are cleared; the drawables built from these bitmaps still reference
		// them.
		originalBitmap = null;
		repairedBitmap = null;
	}
}
