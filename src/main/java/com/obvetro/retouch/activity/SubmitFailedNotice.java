/*
 * Posted to the UI thread when submitComplaint's request throws; shows a fixed failure toast.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ToastHelper;

/**
 * 投诉提交失败提示
 */
public final class SubmitFailedNotice implements Runnable {
    @Override
    public final void run() {
        ToastHelper.showToast("提交失败，请检查网络后重试");
    }
}
