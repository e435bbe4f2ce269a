/*
 * Adapts SwitcherView page callbacks onto the pager's own PagerPageListener. Scroll progress
 * passes through unchanged, while a page change forwards only the new position as a selection and
 * drops the old one.
 */
package com.obvetro.retouch.ui.slider;

import com.obvetro.retouch.ui.view.SwitcherView;

public final class PageChangeForwarder implements SwitcherView.PageChangeListener {
    public final PagerSlider pager;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.pager.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public final void onPageChanged(int oldPosition, int newPosition) {
        this.pager.pageListener.onPageSelected(newPosition);
    }

    public PageChangeForwarder(PagerSlider pager) {
        this.pager = pager;
    }
}
