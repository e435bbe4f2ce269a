/*
 * Receives the size picked in SelectSizeDialog. It stores the size as
 * RepairPreviewActivity.currentIdPhotoSize and reveals sizeView, labelled with that size's name.
 */
package com.obvetro.retouch.activity.repair;

import android.view.View;

import app.idphoto.dialog.SelectSizeDialog;

import com.obvetro.retouch.model.IDPhotoSize;

public class IDPhotoSizeSelectListener implements SelectSizeDialog.SizeSelectListener {
    public final RepairPreviewActivity activity;

    public IDPhotoSizeSelectListener(RepairPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeSelected(IDPhotoSize idPhotoSize) {
        activity.currentIdPhotoSize = idPhotoSize;
        activity.sizeView.setVisibility(View.VISIBLE);
        // The label is two leading spaces followed by the size name in parentheses after "已选", for
        // example "  (已选 : name)".
        activity.sizeView.setText("  (已选 : " + idPhotoSize.getName() + ")");
    }
}
