/*
 * Reports a failed registration with a toast, then closes the launcher activity one second later
 * by posting finish to the activity's handler. The delay keeps the message visible briefly.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ToastHelper;

/**
 * LauncherActivity - 注册失败运行器
 * 作用：注册失败时显示提示并延迟关闭页面
 * 包含：RegisterFailRunnable
 */
public final class RegisterFailRunnable implements Runnable {
    public final LauncherActivity activity;

    public RegisterFailRunnable(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastHelper.showToast("注册失败，请检查网络后重试~");
        activity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 1000L);
    }
}
