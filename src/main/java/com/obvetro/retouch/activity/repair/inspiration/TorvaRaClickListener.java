package com.obvetro.retouch.activity.repair.inspiration;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.model.InspirationBean;

// 点击监听类，打开 AI 动效灵感详情页
public final class TorvaRaClickListener implements View.OnClickListener {
    public final TorvaRaAdapter adapter;
    public final InspirationBean bean;

    public TorvaRaClickListener(TorvaRaAdapter adapter, InspirationBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the adapter's listener to be an TorvaRaInspirationActivity; any other
        // callback throws ClassCastException here.
        Context context = (TorvaRaInspirationActivity) adapter.listener;
        Intent intent = new Intent(context, TorvaRaInspirationDesActivity.class);
        // Only the tapped bean is passed, not the whole list.
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }
}
