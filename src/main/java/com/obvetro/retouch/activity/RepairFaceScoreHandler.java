package com.obvetro.retouch.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;
import app.util.FileUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main-thread handler for the face analysis screen: 1000 shows the result, 257 saves the shown
 * layout as an image, 1001 reports a failed task.
 */
public final class RepairFaceScoreHandler extends Handler
{
	public final RepairFacescoreActivity activity;
	public RepairFaceScoreHandler(RepairFacescoreActivity activity) { this.activity = activity; }

	@Override
	public void handleMessage(Message msg)
	{
		int what = msg.what;
		RepairFacescoreActivity a = this.activity;
		if (what == 1000) {
			a.isProcessing = false;
			a.repairLayout.setVisibility(View.GONE);
			a.resultRootLayout.setVisibility(View.VISIBLE);

			// Half of the score background's height is added below the bitmap, so the layout fits
			// the photo plus that overhang.
			int hh = a.facescoreBg.getHeight();
			int width = a.repairBitmap.getWidth();
			int height = a.repairBitmap.getHeight() + hh / 2;
			
			int background_width = a.resultLayout.getWidth();
			int background_height = a.resultLayout.getHeight();
			
			ViewGroup.LayoutParams params = a.resultLayout.getLayoutParams();
			// Aspect fit. Bitmap 800x1000 with hh 200 gives 800x1100 (0.727), wider than a
			// 1080x1500 box (0.72), so the result is 1080 wide and 1080*1100/800 = 1485 high.
			if ((width * 1.0f / height) > (background_width * 1.0f / background_height)) { // 以背景的宽度为基准
				params.height = (background_width * height) / width;
				params.width = background_width;
			} else { // 以背景的高度为基准
				params.width = (background_height * width) / height;
				params.height = background_height;
			}
			a.resultLayout.setLayoutParams(params);

			// The corner view covers only the photo part, so the same half overhang is taken off
			// again.
			ViewGroup.LayoutParams cornerParams = a.resultCorner.getLayoutParams();
			cornerParams.height = params.height - hh / 2;
			a.resultCorner.setLayoutParams(cornerParams);

			a.resultImage.setImageBitmap(a.repairBitmap);
			
			String resultString = (String) msg.obj;
			
			// On a parse error the text fields keep whatever values they held before.
			try {
				JSONObject jsonObject = new JSONObject(resultString);
				a.genderText = jsonObject.optString("gender");
				a.ageText = jsonObject.optString("age");
				a.expressionsText = jsonObject.optString("beauty");
				a.glassesText = jsonObject.optString("expressions");
				a.beautyText = jsonObject.optString("glasses");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if(a.genderText.equals("0")) {
				a.genderView.setText("性别:女");
			} else {
				a.genderView.setText("性别:男");
			}
			a.ageView.setText("年龄:"+a.ageText);
			if(a.glassesText.equals("1")) {
				a.expressionsView.setText("表情:微笑");
			} else {
				a.expressionsView.setText("表情:无");
			}
			if(a.beautyText.equals("2")) {
				a.glassesView.setText("眼镜:墨镜");
			} else if(a.beautyText.equals("1")) {
				a.glassesView.setText("眼镜:普通眼镜");
			} else {
				a.glassesView.setText("眼镜:无");
			}

			// With no score text, leave the screen before the save is scheduled, so nothing is
			// written.
			if (TextUtils.isEmpty(a.expressionsText)) {
				ToastHelper.showToast(a.getString(R.string.connect_no_face_detect));
				a.onBackPressed();
				return;
			}

			a.beautyView.setText(a.expressionsText + Html.fromHtml("&nbsp;"));
			// Score text scales with the fitted width: a 1044 px width gives 324 px max height and
			// 162 px text; integer division truncates.
			int rPadding = params.width * 324 / 1044;
			a.beautyView.setMaxHeight(rPadding);
			a.beautyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rPadding / 2);

			// The new layout params and texts apply on a later layout pass; the delay lets them
			// land before the drawing cache is captured.
			this.sendEmptyMessageDelayed(257, 200L);
			
			RepairNavigator.reportFeatureUsage(14);
		}
		else if (what == 257) {
			// 把当前的显示保存成图片
			a.resultLayout.setDrawingCacheEnabled(true);
			Bitmap patternBmp = a.resultLayout.getDrawingCache();

			String destName = android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png");
			File dest = new File(FileUtils.getExternalAppDir("repaired"), destName);
			a.resultPath = dest.getAbsolutePath();
			FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, patternBmp, dest.getPath());
			RepairedPIC pic = new RepairedPIC();
			pic.setCreateTime(System.currentTimeMillis());
			pic.setUpdateTime(System.currentTimeMillis());
			pic.setPath(a.resultPath);
			pic.setType(14);
			pic.setBitmap_width(patternBmp.getWidth());
			pic.setBitmap_height(patternBmp.getHeight());
			pic.setOriginal_path(a.currentPath);
			// The record keeps both the saved file and the source photo path, with the bitmap's
			// pixel size.
			RetouchDao.getInstance().insertRepairedPic(pic);
		}
		else if (what == 1001) {
			AiTaskLauncher.showFunctionDialog(14, (String) msg.obj);
		}
	}
}
