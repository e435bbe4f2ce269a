/*
 * Keeps the preview screen in step with the ViewPager: each page selection stores the new
 * position, refreshes the title, and sets the check mark to whether that page's image is already
 * selected.
 */
package com.obvetro.retouch.activity;

import androidx.viewpager.widget.ViewPager;

public final class BLPreviewPageListener implements ViewPager.OnPageChangeListener {

    public final BLPreviewActivity activity;

    public BLPreviewPageListener(BLPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The position is stored first because the save and select-toggle click handlers read it
        // back from previewParam.
        activity.previewParam.setPosition(position);
        activity.updateTitle(position);
        if (activity.previewParam.getSelectedImages().contains(activity.previewParam.getImages().get(position))) {
            activity.checkMark.setSelected(true);
        } else {
            activity.checkMark.setSelected(false);
        }
    }
}
