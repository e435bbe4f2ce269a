/*
 * Builds the template picker screen from the remote "SING_TEMPLATE" parameter and shows it as tabs
 * over a ViewPager2. onCreate parses that JSON into the templates list before it attaches
 * SingPagerAdapter and TabTitleConfigurator, and both are handed this activity. If no template
 * parses, a toast is shown and the activity finishes, but the views are still wired. The top-right
 * icon opens the AI usage terms in a web view, and the back icon goes back.
 */
package com.obvetro.retouch.activity.repair.sing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.SimpleWebviewActivity;
import com.obvetro.retouch.model.SingVideo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;

import app.ai.state.RemoteParams;
import app.ai.state.ToastHelper;
import app.sing.SingPagerAdapter;
import app.sing.TabTitleConfigurator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Filled once in onCreate, in the order of the JSON array; each SingVideo carries a tab title
	 * and its list of models (url, modelId, image).
	 */
	public final ArrayList<SingVideo> templates = new ArrayList<>();
	public ViewPager2 viewPager;

	public void onClick(View v) {
		if (v.getId() == R.id.iv_top_right) {
			Intent intent = new Intent(mContext,SimpleWebviewActivity.class);
			intent.putExtra("EXTRA_TITLE","AI生成式人工智能服务使用条款");
			intent.putExtra("EXTRA_URL","http://photoapp.example/restore_ai_usage_terms.html");
			startActivity(intent);
		}
		if (v.getId() == R.id.iv_back) {
			onBackPressed();
		}
	}
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWhiteStatusBar();
		// FLAG_SECURE: block screenshots and screen recording
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.act_sing);

		boolean loadSucceed;
		try {
			// The parameter is read as a JSON array of objects shaped like {"title": ...,
			// "template": [{"url", "modelId", "image"}, ...]}; a null or non-array value throws
			// and is caught below.
			String params = RemoteParams.loadParams().get("SING_TEMPLATE");
			JSONArray array = new JSONArray(params);
			final int templateSize = array.length();
			for (int i = 0; i < templateSize; i++) {
				SingVideo item = new SingVideo();
				// A bad entry only abandons that entry: setTemplate runs before the inner array is
				// read, so an entry whose "template" array is missing or broken keeps the models
				// parsed before the failure.
				try {
					ArrayList<SingVideo.Model> list = new ArrayList<>();
					JSONObject object = array.getJSONObject(i);
					item.setTitle(object.optString("title"));
					item.setTemplate(list);

					JSONArray jsonArray = object.getJSONArray("template");
					for (int j = 0; j <jsonArray.length(); j++) {
						SingVideo.Model model = new SingVideo.Model();

						JSONObject subObject = jsonArray.getJSONObject(j);
						String url = subObject.optString("url");
						String id = subObject.optString("modelId");
						String image = subObject.optString("image");
						model.setUrl(url);
						model.setModelId(id);
						model.setImage(image);
						list.add(model);
					}
				} catch (Exception ignored) {}
				// An entry whose object could not be read throws before setTemplate, so it is kept
				// only if SingVideo's template is already non-null.
				if (item.template != null) {
					templates.add(item);
				}
			}
			// Needs at least one kept entry; for example "[]" parses fine but gives false.
			loadSucceed = templates != null && templates.size() > 0;
		} catch (Exception e) {
			GuideLog.error("异常 e = " + e.getMessage());
			e.printStackTrace();
			loadSucceed = false;
		}
		// finish() only schedules the close, so the view setup below still runs on this path.
		if (!loadSucceed) {
			ToastHelper.showToast("没有可用模板，请稍后重试~");
			finish();
		}
		TabLayout tablayout = findViewById(R.id.tablayout);
		viewPager = findViewById(R.id.viewPager);
		// Keeps one page on each side of the current tab alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new SingPagerAdapter(this,this));
		// The mediator titles each tab through TabTitleConfigurator and keeps tabs and pages in
		// step.
		new TabLayoutMediator(tablayout,viewPager,true,new TabTitleConfigurator(this)).attach();

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_top_right).setOnClickListener(this);
	}
}
