/*
 * Shows one web page in a WebView, with the title and address taken from the EXTRA_TITLE and
 * EXTRA_URL intent extras; without an address the activity closes at once. The back key steps back
 * through the page history before it closes the screen.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetro.retouch.R;

import app.push.job.NetworkUtil;

public class SimpleWebviewActivity extends com.obvetro.retouch.activity.BaseActivity {
	public WebView webView;
	public String title;
	public String url;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 	this.setWhiteStatusBar();
		setContentView(R.layout.act_simplewebview);
		Intent intent = getIntent();
		this.title = intent.getStringExtra("EXTRA_TITLE");
		this.url = intent.getStringExtra("EXTRA_URL");
		// TextUtils.isEmpty covers both a missing extra and an empty string. The early return
		// skips all view setup, so webView stays null.
		if (TextUtils.isEmpty(this.url)) {
			finish();
			return ;
		}
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new BackClickListener(this));

		TextView txtTitle = (TextView) findViewById(R.id.tv_title);
		txtTitle.setText(this.title);
		webView = (WebView) findViewById(R.id.webview);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClientImpl(this));
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setAllowFileAccess(false);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDisplayZoomControls(false);
		// When getNetworkType returns 0, the cache is used before the network; any other value
		// bypasses the cache.
		if (NetworkUtil.getNetworkType() != 0) {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// The extra is passed through RemoteApi.serverUrl first, so the page loaded is that
		// method's result, not the raw extra.
		webView.loadUrl(app.util.RemoteApi.serverUrl(this.url));
	}

	 @Override
    public final void onBackPressed() {
		if(this.webView.canGoBack()) {
		   this.webView.goBack();
		} else {
		   finish();
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Returning true marks every touch that reaches the activity as consumed, whatever the
		// superclass returned.
		return true;
	}
}
