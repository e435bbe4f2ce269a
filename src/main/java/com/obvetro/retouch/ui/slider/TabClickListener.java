/*
 * Handles a tab tap for a Slider-backed pager. The tapped view's container index becomes the
 * slider's current item, which also notifies the pager, and the strip is aligned to that tab.
 */
package com.obvetro.retouch.ui.slider;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final PagerSlider pager;
    public final Slider slider;

    public TabClickListener(PagerSlider pager, Slider slider) {
        this.pager = pager;
        this.slider = slider;
    }

    @Override
    public void onClick(View v) {
        int pos = this.pager.container.indexOfChild(v);
        if (this.slider.getCurrentItem() != pos) {
            this.slider.setCurrentItem(pos);
            PagerSlider.alignToPosition(this.pager, pos, 0);
        }

    }
}
