/*
 * Toggles whether the preview's current image is in the selected list, keeping the check mark in
 * step and then refreshing the OK button text.
 */
package com.obvetro.retouch.activity;

import android.view.View;

import java.util.List;

public final class SelectToggleClickListener implements View.OnClickListener {

    public final BLPreviewActivity activity;

    public SelectToggleClickListener(BLPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<String> selected = activity.previewParam.getSelectedImages();
        List<String> images = activity.previewParam.getImages();
        int pos = activity.previewParam.getPosition();
        // Membership uses String equality, so two pages holding the same path share one selected
        // state.
        if (selected.contains(images.get(pos))) {
            activity.checkMark.setSelected(false);
            selected.remove(images.get(pos));
        } else {
            activity.checkMark.setSelected(true);
            selected.add(images.get(pos));
        }
        activity.updateOkText();
    }
}
