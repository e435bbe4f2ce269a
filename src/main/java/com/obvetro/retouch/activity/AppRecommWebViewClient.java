/*
 * Web view client for the app recommendation screen that sends links ending in "apk" to the store
 * page of the recommended package instead of loading them. It reads the recommendation and the web
 * view from the activity when it runs, so both must be set before any page loads. The page start
 * and page finish callbacks do nothing.
 */
package com.obvetro.retouch.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

public final class AppRecommWebViewClient extends WebViewClient {
    public final AppRecommDownloadActivity activity;

    public AppRecommWebViewClient(AppRecommDownloadActivity activity) {
        super();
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
        handler.cancel();
        activity.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    @RequiresApi(api = 21)
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // APK下载链接改为跳转到应用商店
        String url = request.getUrl().toString();
        // Only http or https URLs whose text ends in "apk" are caught. A URL ending in ".apk?v=2"
        // does not match and loads normally.
        if ((url.startsWith("http://") || url.startsWith("https://")) && url.endsWith("apk")) {
            String packagename = activity.recommendation.getPackagename();
            Uri uri = Uri.parse("market://details?id=" + packagename);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // If no app handles market: URIs, the same package id is opened as a Play Store web
            // page instead.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                String url2 = android.support.v4.media.AnimatorHelpers.concat("http://play.google.com/store/apps/details?id=", packagename);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url2));
                activity.startActivity(intent2);
            }
            // Returning true marks the navigation as handled, so the apk itself is never loaded.
            // Returning false lets every other URL load in place.
            return true;
        }
        return false;
    }
}
