package com.obvetro.retouch.activity.repair.video;

import android.view.View;

/**
 * 点击添加音色
 */
public final class MakeClickListener implements View.OnClickListener {
    private final TimbreAdapter adapter;

    public MakeClickListener(TimbreAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The adapter listener must be a BlessingVideoMakeActivity. Tapping the "+" item calls its
     * showTimbreDialog().
     */
    @Override
    public void onClick(View v) {
        ((BlessingVideoMakeActivity) adapter.listener).showTimbreDialog();
    }
}
