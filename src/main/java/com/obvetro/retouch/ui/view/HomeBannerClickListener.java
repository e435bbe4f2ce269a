/*
 * On a banner tap, records the banner's type in HomeFragment's static pendingBannerIndex and opens
 * the preview screen for that same type from the banner's activity.
 */
package com.obvetro.retouch.ui.view;

import android.view.View;

import app.home2.HomeFragment;
import app.user.RepairNavigator;

public final class HomeBannerClickListener implements View.OnClickListener {
    public final HomeBanner.BannerAdapter owner;
    public final HomeBannerBean banner;

    public HomeBannerClickListener(HomeBanner.BannerAdapter adapter, HomeBannerBean banner) {
        this.owner = adapter;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        HomeFragment.pendingBannerIndex = banner.getType();
        RepairNavigator.openPreviewActivity(owner.homeBanner.activity, banner.getType());
    }
}
