/*
 * Shows a recommended app's page in a WebView. The AppRecomm passed as the serializable extra
 * EXTRA_DATA supplies the title and the url. A missing object shows a toast and closes, and an
 * empty url closes without a message. Back steps through page history before the screen finishes.
 */
package com.obvetro.retouch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.AppRecomm;

import app.ai.state.ToastHelper;
import app.push.job.NetworkUtil;

public class AppRecommDownloadActivity extends BaseActivity {

    public WebView webView;
    public AppRecomm recommendation;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_simplewebview);
        recommendation = (AppRecomm) getIntent().getSerializableExtra("EXTRA_DATA");
        // The return matters: without it the url check below would dereference the null
        // recommendation.
        if (this.recommendation == null) {
            ToastHelper.showToast("未找到资源，请联系客服~");
            this.finish();
            return;
        }
        if (TextUtils.isEmpty(this.recommendation.getUrl())) {
            this.finish();
        } else {
            ((ImageView) this.findViewById(R.id.iv_back)).
                    setOnClickListener(new AppRecommCloseListener(this));
            ((TextView) this.findViewById(R.id.tv_title)).setText(this.recommendation.getName());
            this.webView = this.findViewById(R.id.webview);
            this.webView.setHorizontalScrollBarEnabled(false);
            this.webView.setWebViewClient(new AppRecommWebViewClient(this));
            WebSettings webSettings = this.webView.getSettings();
            webSettings.setSavePassword(false);
            webSettings.setAllowFileAccess(false);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDisplayZoomControls(false);
            // Cache-first only when NetworkUtil reports type 0; any other type always refetches.
            if (NetworkUtil.getNetworkType() != 0) {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            // The url is mapped through RemoteApi.serverUrl, whereas the agreement screen uses
            // AiApiClient.serverUrl.
            this.webView.loadUrl(app.util.RemoteApi.serverUrl(this.recommendation.getUrl()));
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Every touch is reported as consumed after the default handling.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public final void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            this.finish();
        }
    }

}
