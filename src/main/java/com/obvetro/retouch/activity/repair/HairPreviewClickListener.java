/*
 * Resets RepairHair2Activity to the unedited photo when this row is tapped: it selects the row,
 * drops the repaired result, decodes imagePath scaled to the screen size into originalBitmap, and
 * shows it in imageView with repairView hidden.
 */
package com.obvetro.retouch.activity.repair;

import android.view.View;

import app.util.DeviceUtils;
import app.util.ImageUtils2;

public final class HairPreviewClickListener implements View.OnClickListener {
    public final RepairHair2Activity.HairAdapter adapter;
    public final int position;

    public HairPreviewClickListener(RepairHair2Activity.HairAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        RepairHair2Activity act = adapter.activity;
        act.selectedPosition = position;
        adapter.notifyDataSetChanged();
        act.repairedPic = null;

        String imagePath = act.imagePath;
        act.originalBitmap = ImageUtils2.decodeScaledBitmap(DeviceUtils.getScreenWidth(), DeviceUtils.getScreenHeight(), imagePath);
        act.imageView.setImageBitmap(act.originalBitmap);
        adapter.activity.imageView.setVisibility(View.VISIBLE);
        adapter.activity.repairView.setVisibility(View.GONE);
    }
}
