/*
 * Opens BlessingVideoMakeActivity with the tapped video under the LIST_BEAN extra, started from
 * the adapter's listener. That listener must be a BlessingVideoWaitActivity, or the cast throws
 * ClassCastException.
 */
package com.obvetro.retouch.activity.repair.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.model.blessing.BlessingVideoBean;

/**
 * 点击视频进入制作界面
 */
public final class WaitVideoClickListener implements View.OnClickListener {
    private final WaitVideoAdapter adapter;
    private final BlessingVideoBean videoBean;
    public WaitVideoClickListener(WaitVideoAdapter adapter, BlessingVideoBean videoBean){
        this.adapter = adapter;
        this.videoBean = videoBean;
    }
    @Override
    public void onClick(View v) {
        Context context = (BlessingVideoWaitActivity) adapter.listener;
        Intent intent = new Intent(context, BlessingVideoMakeActivity.class);
        intent.putExtra("LIST_BEAN", videoBean);
        context.startActivity(intent);
    }
}
