/*
 * Applies the user's choice from the SSL warning dialog to the pending WebView error handler.
 * Confirming proceeds with the load, cancelling aborts it, and dismissing does nothing.
 */
package app.activity.listeners;

import android.webkit.SslErrorHandler;

import app.dialogs.WarningDialog;

public class SslDialogCallback implements WarningDialog.Callback
{
    public final SslErrorHandler handler;

    public SslDialogCallback(AgreementWebViewClient activity, SslErrorHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onDismiss()
    {
    }

    @Override
    public void onCancel()
    {
        handler.cancel();
    }

    @Override
    public void onConfirm()
    {
        handler.proceed();
    }
}
