/*
 * Runs once after the pager's first global layout, unregistering itself at once. It syncs the
 * indicator to the slider's current item and derives a leftPadding that puts the current tab's
 * centre in the middle of the strip.
 */
package com.obvetro.retouch.ui.slider;

import android.view.View;
import android.view.ViewTreeObserver;

public final class SliderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PagerSlider pager;
    public final Slider slider;

    public SliderLayoutListener(PagerSlider pager, Slider slider) {
        this.pager = pager;
        this.slider = slider;
    }

    @Override
    public final void onGlobalLayout() {
        this.pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.pager.currentPage = this.slider.getCurrentItem();
        View currentView = this.pager.container.getChildAt(this.pager.currentPage);
        int center = (int) ((currentView.getLeft() + currentView.getRight()) / 2f);
        float width = this.pager.getWidth();
        // For example, a tab at 200..300 in a strip 400 wide has its centre at 250, so the padding
        // is 200 - (250 - 200) = 150.
        this.pager.leftPadding = (int) (currentView.getLeft() - (center - width / 2f));
        PagerSlider.alignToPosition(this.pager, this.pager.currentPage, 0);
    }
}
