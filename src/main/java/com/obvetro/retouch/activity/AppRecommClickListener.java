/*
 * Opens the download page for one recommended app: the clicked row's AppRecomm is put into the
 * Intent under "EXTRA_DATA", and the adapter's owner activity starts it.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.model.AppRecomm;

/**
 * AppRecommClickListener
 * 作用：应用推荐项点击监听器，携带 AppRecomm 数据启动下载页
 * 包含：AppRecommClickListener
 */
public final class AppRecommClickListener implements View.OnClickListener {

    /**
     * Only its owner field is used, as both the Intent's context and the activity that launches
     * it.
     */
    public final RecommAppActivity.AppAdapter holder;
    public final AppRecomm appRecomm;

    public AppRecommClickListener(RecommAppActivity.AppAdapter holder, AppRecomm appRecomm) {
        this.holder = holder;
        this.appRecomm = appRecomm;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.owner, AppRecommDownloadActivity.class);
        intent.putExtra("EXTRA_DATA", appRecomm);
        holder.owner.startActivity(intent);
    }
}
