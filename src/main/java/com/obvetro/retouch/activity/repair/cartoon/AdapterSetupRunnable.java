/*
 * When run, this sizes and installs the cartoon preview list. It reads the compare view's current
 * width, so it must run after that view is laid out. It then sets a fresh preview adapter, built
 * with the computed item size, on the given recycler view.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class AdapterSetupRunnable implements Runnable {
    public final RepairCartoonPreviewActivity activity;
    public final List items;
    public final RecyclerView recyclerView;

    @Override
    public final void run() {
        int width = this.activity.comparePicView.getWidth();
        List urls = this.items;
        // Split the available width evenly, leaving a 10dp gap between items
        int totalWidth = width - (DeviceUtils.dpToPx(10.0f) * (urls.size() - 1));
        // A list of n items has n - 1 gaps. For example, width 1000 px with 3 items and 30 px per
        // gap gives 1000 - 60 = 940 and 940 / 3 = 313 px each, with the remainder dropped. The
        // list must not be empty, since its size is the divisor.
        int adapterItemSize = totalWidth / urls.size();
        RepairCartoonPreviewActivity.CartoonPreviewAdapter adapter = this.activity.new CartoonPreviewAdapter(urls, adapterItemSize);
        this.recyclerView.setAdapter(adapter);
    }

    public AdapterSetupRunnable(RepairCartoonPreviewActivity activity, RecyclerView recyclerView, ArrayList arrayList) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.items = arrayList;
    }
}
