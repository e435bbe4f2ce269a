/*
 * Acts as the WebView client for the simple web view screen. The page start and finish callbacks
 * do nothing. On an SSL certificate error the load is cancelled and the web view's mixed-content
 * mode is switched to compatibility mode.
 */
package com.obvetro.retouch.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 客户端实现，用于处理 SSL 错误
 *
 * 遇到 SSL 证书错误时取消加载，并将混合内容模式设为兼容模式
 */
public final class WebViewClientImpl extends WebViewClient {

    public final SimpleWebviewActivity activity;

    public WebViewClientImpl(SimpleWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() stops the failing load, so the mode change below only affects loads made
        // afterwards.
        handler.cancel();
        activity.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
