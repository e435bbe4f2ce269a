/*
 * Keeps the preview activity's position field equal to the page the ViewPager2 last selected.
 * Scroll-state and offset callbacks are ignored, so position changes only on page selection.
 */
package com.obvetro.retouch.activity;

import androidx.viewpager2.widget.ViewPager2;

public final class PicPreviewPageListener extends ViewPager2.OnPageChangeCallback {
    public final PicPreviewActivity activity;

    public PicPreviewPageListener(PicPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
    }
}
