/*
 * Runs once after the pager's first global layout, then removes itself. It takes both the
 * indicator page and the selected page from the switcher's current id, used directly as a tab
 * index, then aligns the strip and restyles the text.
 */
package com.obvetro.retouch.ui.slider;

import android.view.ViewTreeObserver;

import com.obvetro.retouch.ui.view.SwitcherView;

public final class SwitcherLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PagerSlider pager;
    public final SwitcherView switcher;

    public SwitcherLayoutListener(PagerSlider pager, SwitcherView switcher) {
        this.pager = pager;
        this.switcher = switcher;
    }

    @Override
    public final void onGlobalLayout() {
        this.pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.pager.currentPage = this.switcher.getCurrentId();
        this.pager.selectedPage = this.pager.currentPage;
        PagerSlider.alignToPosition(this.pager, this.pager.currentPage, 0);
        this.pager.updateTextStyles();
    }
}
