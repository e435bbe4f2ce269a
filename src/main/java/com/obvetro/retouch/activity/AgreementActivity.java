/*
 * Shows an agreement, policy or help page in a WebView. The intent's type extra picks both the
 * title and the page. Types 0, 1, 2, 5, 6 and 7 build a fixed docs address from the package name,
 * channel and locale. Type 4 uses the intent's own url and title, and any other type keeps the
 * layout's title and loads nothing. The WebViewClient shows a LoadingDialog while pages load. The
 * back bar and the back key both step through the WebView's history before closing.
 */
package com.obvetro.retouch.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;

import java.util.Locale;

import app.dialog.LoadingDialog;
import app.dialog.WarningDialog2;
import app.util.AiApiClient;
import app.util.AppUtils;
import app.util.DeviceUtils;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    public WebView webView;
    /**
     * Set from DeviceUtils.isHighDensity in onCreate; it picks the smaller page and title font
     * sizes.
     */
    public boolean useSmallFont = false;
    public LoadingDialog loadingHelper;
    public TextView titleView;

    /**
     * Returns null if called before onCreate has created the dialog.
     */
    public static LoadingDialog getLoadingDialog(AgreementActivity activity) {
        return activity.loadingHelper;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loadUrl;
        int type;
        String url;
        setContentView(R.layout.activity_agreement);
        Intent intent = getIntent();
        // A missing extra defaults to 0, the EULA case.
        type = intent.getIntExtra("type", 0);         // 0-EULA,1-PrivacyPolicies
        // Kept as given only for type 4; every other loading type overwrites it below.
        url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        useSmallFont = DeviceUtils.isHighDensity();

        RelativeLayout rl_view = (RelativeLayout) findViewById(R.id.rl_title);
        titleView = (TextView) findViewById(R.id.tv_title);

        // 标题、内容
        if (type == 0) {
            titleView.setText(getString(R.string.agree_title_agree));
        } else if (type == 1) {
            titleView.setText(getString(R.string.agree_title_privacy));
        } else if (type == 2) {
            titleView.setText(getString(R.string.agree_title_help));
        } else if (type == 4) {
            titleView.setText(title);
        } else if (type == 5) {
            titleView.setText(getString(R.string.agree_title_renew));
        } else if (type == 6) {
            titleView.setText(getString(R.string.agree_title_diamonds));
        } else if (type == 7) {
            titleView.setText(getString(R.string.agree_title_vip_service));
        }

        // 返回
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);

        webView = (WebView) findViewById(R.id.wv_help);
        loadingHelper = new LoadingDialog(this);
        // Shows the dialog when each navigation starts and hides it when it finishes, so history
        // steps from onBackPressed show it again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                loadingHelper.hide();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                loadingHelper.show();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Only the google channel shows WarningDialog2, with SslProceedCallback taking its
                // button events; every other channel cancels the load at once.
                if (AppUtils.getChannelName().equals("google")) {
                    WarningDialog2 dialog = new WarningDialog2(AgreementActivity.this, getString(R.string.warning_hint), getString(R.string.warning_ssl_fail), getString(R.string.warning_continue), false, getString(R.string.warning_cancel));
                    dialog.show();
                    dialog.listener = new SslProceedCallback(handler);
                } else {
                    handler.cancel();
                }
            }
        });

        WebSettings webSettings = webView.getSettings();

        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮

        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮

        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        // Any network type other than 0 bypasses the cache; at 0, cached copies are served first
        // and the network is used only when nothing is cached.
        if (AiApiClient.getInstance().getNetworkType() != 0) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //设置缓存模式
        }
        webSettings.setDisplayZoomControls(false);//隐藏webPage的缩放控件

        Locale locale = RetouchApp.instance.getResources().getConfiguration().locale;
        // china checks only the language and taiwan only the country, so zh-TW sets both flags.
        boolean china = locale.getLanguage().endsWith("zh");
        boolean taiwan = locale.getCountry().equals("TW");

        // Empty unless the channel is vivo. The EULA pages and the non-Chinese privacy page add it
        // as a prefix, and help pages use it in place of the default scanner folder.
        String path = "";
        String channel = AppUtils.getChannelName();
        if (channel.equals("vivo")) {
            path = "restore_v/";
        }

        // Example: a zh-CN device on the vivo channel, outside the spare8 package, gets
        // restore_v/restore_EULA_zhcn.html.
        if (type == 0) {
            // The retouchspare8 package gets its own youtu pages for types 0, 1 and 5, ahead of
            // any locale or channel check.
            if (RetouchApp.instance.getPackageName().equals("com.obvetro.retouchspare8")) {
                url = "http://docs.example/youtu/EULA_zhcn.html";
            } else if (china || taiwan) {
                url = "http://docs.example/" + path + "restore_EULA_zhcn.html";
            } else {
                url = "http://docs.example/" + path + "restore_EULA.html";
            }
            loadUrl = true;
        } else if (type == 1) {
            if (RetouchApp.instance.getPackageName().equals("com.obvetro.retouchspare8")) {
                url = "http://docs.example/youtu/privacy_zhcn.html";
            } else {
                if (china || taiwan) {
                    // Huawei in any letter case gets its own Chinese privacy page; Chinese privacy
                    // pages never use the channel prefix.
                    if (!channel.equalsIgnoreCase("huawei")) {
                        url = "http://docs.example/restore_privacy_zhcn.html"; //隐私声明(中文)
                    } else {
                        url = "http://docs.example/restore_privacy_zhcn_hw.html"; //隐私声明(中文/华为渠道)
                    }
                } else {
                    url = "http://docs.example/" + path + "restore_privacy.html"; //隐私声明
                }
            }
            loadUrl = true;
        } else if (type == 2) {
            // zh-TW gets the tc help and other zh locales get cn. A TW country with a non-zh
            // language still gets en, because taiwan is only tested inside china.
            if (china) {
                if (taiwan) {
                    if (TextUtils.isEmpty(path)) {
                        path = "scanner";
                    }
                    url = "http://www.docs.example/" + path + "/help/tc/index.html";
                } else {
                    if (TextUtils.isEmpty(path)) {
                        path = "scanner";
                    }
                    url = "http://www.docs.example/" + path + "/help/cn/index.html";
                }
            } else {
                if (TextUtils.isEmpty(path)) {
                    path = "scanner";
                }
                url = "http://www.docs.example/" + path + "/help/en/index.html";
            }
            loadUrl = true;
        } else if (type == 4) {
            // Loads the url extra as received, so the caller supplies both the address and the
            // title text.
            loadUrl = true;
        } else if (type == 5) {
            if (RetouchApp.instance.getPackageName().equals("com.obvetro.retouchspare8")) {
                url = "http://docs.example/youtu/autoRenew_zhcn.html";
            } else {
                url = "http://docs.example/restore_autoRenew_zhcn.html";
            }
            loadUrl = true;
        } else if (type == 6) {
            url = "http://docs.example/restore_coin_charge.html";
            loadUrl = true;
        } else if (type == 7) {
            url = "http://docs.example/restore_vip_service.html";
            loadUrl = true;
        } else {
            loadUrl = false;
        }
        if (loadUrl) {
            // Every page, including a type 4 url, goes through AiApiClient.serverUrl before
            // loading.
            webView.loadUrl(AiApiClient.serverUrl(url));
        }

        // 设置字体
        webSettings.setDefaultFontSize(useSmallFont ? 13 : 16);
        // setTextSize without a unit uses sp: 15 with useSmallFont, else 18. This matches the page
        // default of 13 or 16 set just above.
        titleView.setTextSize(useSmallFont ? 15 : 18);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Every touch reaching the activity is reported as consumed after the default handling.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        }
    }

    @Override
    public final void onBackPressed() {
        // Walks back one history entry per press and finishes only when the WebView has no earlier
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}
