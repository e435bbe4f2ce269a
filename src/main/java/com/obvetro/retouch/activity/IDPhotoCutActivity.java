/*
 * Builds an ID photo from a source image and its mask on a background color, then lets the user
 * adjust a crop rectangle over it. onCreate checks the intent extras (both paths, a four-float
 * crop array, the target ratio and the background color) and starts CutThread. CutThread
 * beautifies the source with a GPUImage beauty filter, composites it through the native OCVUtil
 * call with the mask and background, and posts the bitmap and crop array to the VCropIdphoto view
 * on the UI thread. Confirming returns the view's crop area to the caller under the same extra key
 * it came in.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.ui.view.VCropIdphoto;
import com.obvetro.util.OCVUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBeautyFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

import app.ai.state.ToastHelper;
import app.image.IdPhotoUtils;
import app.util.ImageUtils2;

public class IDPhotoCutActivity extends BaseActivity implements View.OnClickListener {
	public VCropIdphoto cropView;
	/**
	 * Width-to-height ratio of the target photo, 1 when the extra is absent; it is passed to the
	 * native composite and also replaces an unset crop size.
	 */
	public float targetRatio;

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idphotocut);

		Intent dataIntent = getIntent();
		final String originPath = dataIntent.getStringExtra("EXTRA_STR_ORIGINPATH");
		final String maskPath = dataIntent.getStringExtra("EXTRA_STR_MASKPATH");
		targetRatio = getIntent().getFloatExtra("EXTRA_FLOAT_TARRATIO", 1f);
		if (TextUtils.isEmpty(originPath) || TextUtils.isEmpty(maskPath)) {
			ToastHelper.showToast("No data");
			finish();
			return;
		}
		final float[] cutArea = dataIntent.getFloatArrayExtra("EXTRA_FLOAT_ARRAY");
		// Exactly four values are required; later code reads indices 2 and 3 as the crop's width
		// and height ratio terms.
		if (cutArea == null || cutArea.length != 4) {
			ToastHelper.showToast("no cut data");
			finish();
			return;
		}

		// Defaults to opaque red when the caller sends no color; the same value colors the page,
		// the crop view and the composite background.
		final int bgColor = dataIntent.getIntExtra("EXTRA_INT_BG", 0xFFFF0000);

		RelativeLayout parent = findViewById(R.id.rl_parent);
		parent.setBackgroundColor(bgColor);

		ImageView ivReturn = findViewById(R.id.iv_return);
		Drawable drawable = ImageUtils2.createStateDrawable(Color.WHITE, 0x00FFFFFF, R.mipmap.handle_return, R.mipmap.handle_return, android.R.attr.state_pressed);
		ivReturn.setImageDrawable(drawable);
		ivReturn.setOnClickListener(this);

		ImageView ivOK = findViewById(R.id.iv_ok);
		drawable = ImageUtils2.createStateDrawable(Color.WHITE, 0x00FFFFFF, R.mipmap.handle_ok, R.mipmap.handle_ok, android.R.attr.state_pressed);
		ivOK.setImageDrawable(drawable);
		ivOK.setOnClickListener(this);

		cropView = findViewById(R.id.vCropIdphoto);
		// Decoding, filtering and native compositing run off the UI thread; only the final view
		// update is posted back.
		CutThread cutThread = new CutThread(cutArea, originPath, maskPath, bgColor);
		cutThread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_return: {
				finish();
				// Passing 0 and 0 right after finish removes the exit animation.
				overridePendingTransition(0, 0);
			}
			break;
			case R.id.iv_ok: {
				float[] res = cropView.getCutArea();
				// Reuses the launching intent, so every extra that came in goes back with the
				// result and only the crop array is overwritten.
				Intent data = getIntent();
				data.putExtra("EXTRA_FLOAT_ARRAY", res);
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(0, 0);
			}
			break;
			default:
				break;
		}
	}

	public final class CutThread extends Thread {

		public final float[] cutArea;
		public final String originPath;
		public final String maskPath;
		public final int bgColor;

		public CutThread(float[] cutArea, String originPath, String maskPath, int bgColor) {
			this.cutArea = cutArea;
			this.originPath = originPath;
			this.maskPath = maskPath;
			this.bgColor = bgColor;
		}

		@Override
		public final void run() {
			// targetRatio is read when the thread runs, not when it is constructed.
			final float targetRatioVal = IDPhotoCutActivity.this.targetRatio;
			final String originPath = this.originPath;
			final String maskPath = this.maskPath;
			final int bgColor = this.bgColor;
			Bitmap idPhotoWithBg = null;
			if ((!TextUtils.isEmpty(originPath)) && (!TextUtils.isEmpty(maskPath))) {
				Bitmap mask = ImageUtils2.loadBitmapWithOrientation(maskPath);
				// A failure to decode the mask or the source, or a failed beauty step, leaves
				// idPhotoWithBg null; the UI update still runs and hands the view a null bitmap.
				if (mask != null && mask.getWidth() > 0) {
					//美颜
					Bitmap beautyBitmap = null;
					Bitmap originBitmap = ImageUtils2.loadBitmapWithOrientation(originPath);
					GPUImageBeautyFilter filter = new GPUImageBeautyFilter();
					List<GPUImageFilter> filterList = new ArrayList<>();
					filterList.add(filter);
					if (originBitmap != null) {
						GPUImage gpuImage = new GPUImage(RetouchApp.instance);
						GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
						for (int i = 0; i < filterList.size(); i++) {
							filterGroup.addFilter(filterList.get(i));
						}
						gpuImage.setFilter(filterGroup);
						gpuImage.setImage(originBitmap);
						beautyBitmap = gpuImage.getBitmapWithFilterApplied();
						// A zero-width result counts as a failed filter, the same as null.
						if (beautyBitmap == null || beautyBitmap.getWidth() <= 0) {
							beautyBitmap = null;
						}
					}

					if (beautyBitmap != null && beautyBitmap.getWidth() > 0) {
						//美颜成功
						Mat matMask = new Mat();
						Utils.bitmapToMat(mask, matMask);
						Mat matOrigin = new Mat();
						Utils.bitmapToMat(beautyBitmap, matOrigin);
						Mat matres = new Mat();
						// Only the RGB channels go to the native call, so the background alpha is
						// dropped; with the default 0xFFFF0000 they are 255, 0 and 0.
						int r = Color.red(bgColor);
						int g = Color.green(bgColor);
						int b = Color.blue(bgColor);
						OCVUtil o = new OCVUtil();
						// The native helper is created, used once and cleaned with the same key,
						// so each run gets its own native instance that does not outlive this
						// block.
						long o_key = o.createOCVUtil();
						o.getIDPhoto(o_key, matOrigin.nativeObj, matMask.nativeObj, matres.nativeObj, r, g
								, b, targetRatioVal, false);
						o.cleanOCVUtil(o_key);
						matMask.release();
						matOrigin.release();
						// An empty result matrix leaves the photo null.
						if (matres.width() > 0) {
							idPhotoWithBg = IdPhotoUtils.matToBitmap(matres, true);
							matres.release();
						}
					}
				}
			}

			final Bitmap resultBitmap = idPhotoWithBg;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final LinearLayout ll_menu = findViewById(R.id.ll_menu);
					float[] cutArea = CutThread.this.cutArea;
					// A width or height term equal to DEFAULT_FLAG means the caller supplied no
					// size, so the crop falls back to targetRatio by 1; with targetRatio 0.75 this
					// sets index 2 to 0.75 and index 3 to 1. This changes the received array in
					// place, and the view then holds that same array.
					if (cutArea[2] == DEFAULT_FLAG || cutArea[3] == DEFAULT_FLAG) {
						//没有数据时，会读取输出尺寸数据
						cutArea[2] = targetRatio;
						cutArea[3] = 1f;
					}
					cropView.cropRect = cutArea;
					cropView.bitmap = resultBitmap;
					cropView.displayScale = 1f;
					// Aspect is the width term over the height term, so 3 and 4 give 0.75; the
					// fallback above ensures the divisor is not 0.
					cropView.aspectRatio = cutArea[2] / cutArea[3];
					cropView.invalidate();
					cropView.setBackgroundColor(CutThread.this.bgColor);
					cropView.setListenr(new CropAreaListener(ll_menu));
				}
			});
		}
	}

	/**
	 * Marker value for an unset crop width or height term.
	 */
	public static final int DEFAULT_FLAG = 0;
}
