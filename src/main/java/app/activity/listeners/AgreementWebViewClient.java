/*
 * Links the agreement page's WebView to the activity's loading dialog: the dialog is shown when a
 * page starts and hidden when it finishes. It also decides what happens on an SSL certificate
 * error. The user is asked whether to continue only when the channel meta-data equals the literal
 * checked below; every other channel value cancels the load at once.
 */
package app.activity.listeners;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dialogs.WarningDialog;
import app.ui.util.AppUtils;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AgreementActivity;

/**
 * WebView的响应.
 */
public class AgreementWebViewClient extends WebViewClient
{

    public final AgreementActivity activity;

    public AgreementWebViewClient(AgreementActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        AgreementActivity.getLoadingDialog(activity).hide();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        AgreementActivity.getLoadingDialog(activity).show();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        String channelID = AppUtils.getMetaData("BaiduMobAd_CHANNEL");
        if (channelID.equals("google"))
        {
            WarningDialog warningDialog = new WarningDialog(activity, activity.getString(R.string.warning_hint), activity.getString(R.string.warning_ssl_fail), activity.getString(R.string.warning_continue), activity.getString(R.string.warning_cancel));
            warningDialog.show();
            // The SslDialogCallback proceeds with or cancels this handler according to the user's
            // choice, so the load waits on the dialog.
            warningDialog.callback = new SslDialogCallback(this, handler);
        }
        else
        {
            handler.cancel();
        }
    }
}
