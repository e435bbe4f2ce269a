/*
 * Closes the web view screen by finishing its activity when the attached view is clicked.
 */
package com.obvetro.retouch.activity;

import android.view.View;

/**
 * 返回按钮监听器，点击后直接关闭 WebView 页面
 */
public final class BackClickListener implements View.OnClickListener {

    public final SimpleWebviewActivity activity;

    public BackClickListener(SimpleWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
