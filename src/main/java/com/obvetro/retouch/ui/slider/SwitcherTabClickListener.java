/*
 * Handles a tab tap by taking the tapped view's index in the pager's container. When that index
 * differs from the switcher's current id, it asks the switcher to scroll there and aligns the
 * strip straight away.
 */
package com.obvetro.retouch.ui.slider;

import android.view.View;

import com.obvetro.retouch.ui.view.SwitcherView;

public final class SwitcherTabClickListener implements View.OnClickListener {
    public final PagerSlider pager;
    public final SwitcherView switcher;

    public SwitcherTabClickListener(PagerSlider pager, SwitcherView switcher) {
        this.pager = pager;
        this.switcher = switcher;
    }

    @Override
    public void onClick(View v) {
        int pos = this.pager.container.indexOfChild(v);
        if (this.switcher.getCurrentId() != pos) {
            this.switcher.scrollToPage(pos);
            PagerSlider.alignToPosition(this.pager, pos, 0);
        }

    }
}
