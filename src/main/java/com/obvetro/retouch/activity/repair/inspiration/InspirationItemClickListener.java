/*
 * Opens InspirationDesActivity for a tapped cell, passing the adapter's whole item list and the
 * tapped position. The adapter's listener is cast to InspirationActivity and used as the starting
 * Context, so it must be that activity.
 */
package com.obvetro.retouch.activity.repair.inspiration;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

// 点击监听类，打开灵感详情页
public final class InspirationItemClickListener implements View.OnClickListener {
    public final InspirationAdapter adapter;
    public final int position;

    public InspirationItemClickListener(InspirationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Context context = (InspirationActivity) adapter.listener;
        Intent intent = new Intent(context, InspirationDesActivity.class);
        intent.putExtra("data", (Serializable) adapter.items);
        intent.putExtra("extra_position", position);
        context.startActivity(intent);
    }
}
