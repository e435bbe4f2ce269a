/*
 * Builds one function row's horizontal strip of preview icons, run later through View.post from
 * FunctionAdapter so the cover has its measured width to size each icon.
 */
package com.obvetro.retouch.activity.repair.search;

import app.home.HomeIconAdapter;

import java.util.List;

import app.util.DeviceUtils;

public final class AdapterBindTask implements Runnable  {
    public final FunctionAdapter adapter;
    public final FunctionAdapter.FunctionViewHolder holder;
    public final List imageUrls;
    public final List iconUrls;
    @Override
    public final void run() {
        // Before layout getWidth returns 0, which would make the item width negative; that is why
        // this runs as a posted task instead of inside onBindViewHolder.
        FunctionAdapter.FunctionViewHolder holder = this.holder;
        FunctionAdapter adapter = this.adapter;
        // 每行三张预览图，两侧及间隔共留出 4 个 10dp
        int itemWidth = (holder.cover.getWidth() - DeviceUtils.dpToPx(10.0F) * 4) / 3;
        // For example a 1000 px cover with 10 dp equal to 30 px gives (1000 - 120) / 3 = 293 px
        // per icon after integer division.
        HomeIconAdapter iconAdapter = new HomeIconAdapter(adapter.context, adapter.activity, imageUrls, holder.cover, iconUrls, itemWidth);
        holder.tagList.setAdapter(iconAdapter);
    }
    public AdapterBindTask (FunctionAdapter adapter, FunctionAdapter.FunctionViewHolder holder, List imageUrls, List iconUrls) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.imageUrls = imageUrls;
        this.iconUrls = iconUrls;
    }
}
