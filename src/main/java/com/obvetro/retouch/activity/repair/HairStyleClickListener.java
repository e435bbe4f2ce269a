/*
 * Handles a tap on the list entry that restores the unedited photo. It selects that position,
 * drops the last repair result, and decodes imagePath again scaled to the screen size. It then
 * shows that bitmap in imageView and hides repairView.
 */
package com.obvetro.retouch.activity.repair;

import android.view.View;

import app.util.ImageUtils2;
import app.util.DeviceUtils;

public final class HairStyleClickListener implements View.OnClickListener {
    public final RepairHair2Activity.AiHairAdapter adapter;
    public final int position;

    public HairStyleClickListener(RepairHair2Activity.AiHairAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        RepairHair2Activity activity = adapter.activity;
        activity.selectedPosition = position;
        adapter.notifyDataSetChanged();
        adapter.activity.repairedPic = null;
        RepairHair2Activity activity2 = adapter.activity;
        String path = activity2.imagePath;
        // The bitmap is decoded from the file again rather than reused, and originalBitmap is
        // replaced before it is shown.
        activity2.originalBitmap = ImageUtils2.decodeScaledBitmap(DeviceUtils.getScreenWidth(), DeviceUtils.getScreenHeight(), path);
        adapter.activity.imageView.setImageBitmap(adapter.activity.originalBitmap);
        adapter.activity.imageView.setVisibility(View.VISIBLE);
        adapter.activity.repairView.setVisibility(View.GONE);
    }
}
