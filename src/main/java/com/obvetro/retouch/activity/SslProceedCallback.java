/*
 * Maps WarningDialog2's buttons onto a pending WebView SSL error decision. Confirm cancels the
 * load, close proceeds with it, and cancel leaves the handler untouched.
 */
package com.obvetro.retouch.activity;

import android.webkit.SslErrorHandler;

import app.dialog.WarningDialog2;

public final class SslProceedCallback implements WarningDialog2.Callback2 {

    public final SslErrorHandler handler;

    @Override
    public final void onConfirm() {
        handler.cancel();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onClose() {
        handler.proceed();
    }

    public SslProceedCallback(SslErrorHandler sslErrorHandler) {
        this.handler = sslErrorHandler;

    }
}
