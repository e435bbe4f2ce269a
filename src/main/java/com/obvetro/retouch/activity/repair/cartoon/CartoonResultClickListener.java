/*
 * Handles a click on one item in the cartoon preview list. It decodes that item's two images at
 * the page size, loads them into the compare view, replays the view's intro sweep and marks the
 * item as selected.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.graphics.Bitmap;
import android.view.View;

import com.obvetro.retouch.model.Bean;

import app.core.ImageUtils;

public final class CartoonResultClickListener implements View.OnClickListener {
    public final RepairCartoonPreviewActivity.CartoonPreviewAdapter adapter;
    public final Bean bean;
    public final int position;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Bean bean = this.bean;
        // Both bitmaps are decoded at the same pageWidth by pageHeight, so the compare view gets a
        // matched pair: res2 fills the first slot and res3 the second.
        Bitmap beforeBitmap = ImageUtils.decodeBitmap(bean.res2, this.adapter.activity.pageWidth, this.adapter.activity.pageHeight, true);
        Bitmap afterBitmap = ImageUtils.decodeBitmap(bean.res3, this.adapter.activity.pageWidth, this.adapter.activity.pageHeight, true);
        RepairCartoonPreviewActivity repairCartoonPreviewActivity = this.adapter.activity;
        repairCartoonPreviewActivity.comparePicView.setBitmaps(beforeBitmap, afterBitmap, repairCartoonPreviewActivity.pageWidth, repairCartoonPreviewActivity.pageHeight);
        // The intro sweep comes after setBitmaps, so the view starts from its initial state for the new pair.
        this.adapter.activity.comparePicView.playIntroAnimation();
        // Stores the clicked position and redraws every row so the selection highlight moves to
        // it.
        this.adapter.activity.selectedIndex = this.position;
        this.adapter.notifyDataSetChanged();
    }

    public CartoonResultClickListener(RepairCartoonPreviewActivity.CartoonPreviewAdapter adapter, Bean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }
}
