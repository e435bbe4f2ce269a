package com.obvetro.retouch.activity.repair;

import android.view.View;

import app.util.ImageUtils2;
import util.ScreenUtils;

/**
 * Handles a tap on a hair style item. It selects the item, drops the previous result and shows the
 * original photo in place of the result view.
 */
public final class HairStyleClickListener implements View.OnClickListener {
    public final RepairHair2Activity.AiHairAdapter adapter;
    public final int position;

    public HairStyleClickListener(RepairHair2Activity.AiHairAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        RepairHair2Activity activity = adapter.activity;
        activity.selectedPosition = position;
        adapter.notifyDataSetChanged();
        adapter.activity.currentResult = null;
        RepairHair2Activity activity2 = adapter.activity;
        String path = activity2.originalPath;
        // The original is decoded again on every tap, scaled to the screen's width and height.
        activity2.previewBitmap = ImageUtils2.decodeScaledBitmap(ScreenUtils.getWidth(), ScreenUtils.getHeight(), path);
        adapter.activity.previewImage.setImageBitmap(adapter.activity.previewBitmap);
        adapter.activity.previewImage.setVisibility(View.VISIBLE);
        adapter.activity.resultView.setVisibility(View.GONE);
    }
}
