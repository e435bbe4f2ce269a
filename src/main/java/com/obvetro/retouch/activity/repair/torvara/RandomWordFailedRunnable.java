/*
 * Runnable that shows a toast reporting that fetching a random word failed.
 */
package com.obvetro.retouch.activity.repair.torvara;

import app.ai.state.ToastHelper;

/**
 * 随机词获取失败提示
 */
public final class RandomWordFailedRunnable implements Runnable {

    @Override
    public final void run() {
        ToastHelper.showToast("随机词获取失败");
    }
}
