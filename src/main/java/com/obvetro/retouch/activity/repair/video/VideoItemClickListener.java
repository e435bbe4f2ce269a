/*
 * Holds one adapter and one bean, and on a click passes that bean to the adapter's
 * VideoSelectCallback, which it reads at click time.
 */
package com.obvetro.retouch.activity.repair.video;

import android.view.View;

import com.obvetro.retouch.model.blessing.BlessingVideoBean;

public final class VideoItemClickListener implements View.OnClickListener {

    public final BlessingVideoAdapter adapter;
    public final BlessingVideoBean bean;

    public VideoItemClickListener(BlessingVideoAdapter adapter, BlessingVideoBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onVideoSelected(bean);
    }
}
