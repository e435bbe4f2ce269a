/*
 * A WebViewClient that stops loading a page whenever an SSL certificate error is reported. It
 * leaves page start and finish events empty.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppUtils;

/**
 * 遇到SSL错误时取消加载的WebViewClient
 */
public final class SslWebViewClient extends WebViewClient {

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AppUtils.getChannelName();
        // cancel() tells the WebView not to continue past the error, so the page is not shown.
        handler.cancel();
    }
}
