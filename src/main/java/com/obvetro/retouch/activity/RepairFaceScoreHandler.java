/*
 * Handles three message codes for the face-score screen. Code 1000 carries a JSON result: it hides
 * the progress layout, sizes the result frame to the repaired bitmap's aspect ratio, fills the
 * gender, age, expression, glasses and beauty views, and schedules code 257 after 200 ms. Code 257
 * captures the result frame's drawing cache, saves it under the repaired folder and inserts a
 * type-14 record. Code 1001 opens the type-14 function dialog with the message text.
 */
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

public final class RepairFaceScoreHandler extends Handler
{
	public final RepairFacescoreActivity activity;
	public RepairFaceScoreHandler(RepairFacescoreActivity activity) { this.activity = activity; }

	@Override
	public void handleMessage(Message msg)
	{
		int what = msg.what;
		if (what == 1000) {
			this.activity.isProcessing = false;
			this.activity.repairLayout.setVisibility(View.GONE);
			this.activity.resultRootLayout.setVisibility(View.VISIBLE);

			int hh = this.activity.facescoreBg.getHeight();
			int width = this.activity.repairBitmap.getWidth();
			// The content height is the bitmap height plus half the score background's height, so
			// the fitted frame includes that extra half-height.
			int height = this.activity.repairBitmap.getHeight() + hh / 2;
			
			int background_width = this.activity.resultLayout.getWidth();
			int background_height = this.activity.resultLayout.getHeight();
			
			ViewGroup.LayoutParams params = this.activity.resultLayout.getLayoutParams();
			// Fits the content inside the result layout and keeps its ratio. For example, 600x900
			// content in a 1000x1000 box has ratio 0.667, which is below 1. The height stays 1000
			// and the width becomes 1000*600/900 = 666 with integer division.
			if ((width * 1.0f / height) > (background_width * 1.0f / background_height)) { // 以背景的宽度为基准
				params.height = (background_width * height) / width;
				params.width = background_width;
			} else { // 以背景的高度为基准
				params.width = (background_height * width) / height;
				params.height = background_height;
			}
			this.activity.resultLayout.setLayoutParams(params);

			ViewGroup.LayoutParams cornerParams = this.activity.resultCorner.getLayoutParams();
			// The corner view takes the frame height minus the same half-height that was added to
			// the content height above.
			cornerParams.height = params.height - hh / 2;
			this.activity.resultCorner.setLayoutParams(cornerParams);

			this.activity.resultImage.setImageBitmap(this.activity.repairBitmap);
			
			String resultString = (String) msg.obj;
			
			try {
				// optString gives an empty string for a missing key, so a missing field reaches
				// the checks below as empty rather than null.
				JSONObject jsonObject = new JSONObject(resultString);
				this.activity.genderText = jsonObject.optString("gender");
				this.activity.ageText = jsonObject.optString("age");
				this.activity.expressionsText = jsonObject.optString("beauty");
				this.activity.glassesText = jsonObject.optString("expressions");
				this.activity.beautyText = jsonObject.optString("glasses");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Only "0" shows female; any other value, including empty, shows male.
			if(this.activity.genderText.equals("0")) {
				this.activity.genderView.setText("性别:女");
			} else {
				this.activity.genderView.setText("性别:男");
			}
			this.activity.ageView.setText("年龄:"+this.activity.ageText);
			// The expression label is driven by glassesText, which holds the expressions key: "1"
			// shows smiling, and anything else shows none.
			if(this.activity.glassesText.equals("1")) {
				this.activity.expressionsView.setText("表情:微笑");
			} else {
				this.activity.expressionsView.setText("表情:无");
			}
			// The glasses label is driven by beautyText, which holds the glasses key. "2" shows
			// sunglasses, "1" shows ordinary glasses, and anything else shows none.
			if(this.activity.beautyText.equals("2")) {
				this.activity.glassesView.setText("眼镜:墨镜");
			} else if(this.activity.beautyText.equals("1")) {
				this.activity.glassesView.setText("眼镜:普通眼镜");
			} else {
				this.activity.glassesView.setText("眼镜:无");
			}

			// An empty value from the beauty key counts as no face found. The user is toasted and
			// sent back, code 257 is never scheduled, and nothing is saved.
			if (TextUtils.isEmpty(this.activity.expressionsText)) {
				ToastHelper.showToast(this.activity.getString(R.string.connect_no_face_detect));
				this.activity.onBackPressed();
				return;
			}

			this.activity.beautyView.setText(this.activity.expressionsText + Html.fromHtml("&nbsp;"));
			// The text scales with the frame width. At 1044 px the max height is 324 and the text
			// size is 162 px. At 666 px the max height is 666*324/1044 = 206 and the size is 103.
			int rPadding = params.width * 324 / 1044;
			this.activity.beautyView.setMaxHeight(rPadding);
			this.activity.beautyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rPadding / 2);

			// The capture is deferred so that the layout and text changes made above can take
			// effect before the drawing cache is read.
			this.sendEmptyMessageDelayed(257, 200L);
			
			RepairNavigator.reportFeatureUsage(14);
		}
		else if (what == 257) {
			// 把当前的显示保存成图片
			this.activity.resultLayout.setDrawingCacheEnabled(true);
			Bitmap patternBmp = this.activity.resultLayout.getDrawingCache();

			String destName = android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png");
			File dest = new File(FileUtils.getExternalAppDir("repaired"), destName);
			// The path is stored on the activity before the file is written, and the same path
			// goes into the database record along with the source image path.
			this.activity.resultPath = dest.getAbsolutePath();
			FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, patternBmp, dest.getPath());
			RepairedPIC pic = new RepairedPIC();
			pic.setCreateTime(System.currentTimeMillis());
			pic.setUpdateTime(System.currentTimeMillis());
			pic.setPath(this.activity.resultPath);
			pic.setType(14);
			// The record holds the captured frame's dimensions, not the repaired bitmap's.
			pic.setBitmap_width(patternBmp.getWidth());
			pic.setBitmap_height(patternBmp.getHeight());
			pic.setOriginal_path(this.activity.currentPath);
			RetouchDao.getInstance().insertRepairedPic(pic);
		}
		else if (what == 1001) {
			AiTaskLauncher.showFunctionDialog(14, (String) msg.obj);
		}
	}
}
