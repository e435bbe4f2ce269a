/*
 * Moves the dialog's pager to the page matching a newly selected tab, the reverse of
 * TabPageChangeListener; reselecting or leaving a tab does nothing.
 */
package app.selverex;

import com.google.android.material.tabs.TabLayout;

/**
 * 选中 Tab 时同步切换 ViewPager2 页面
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public final SelveRexDialog owner;

    public TabSelectionListener(SelveRexDialog owner) {
        this.owner = owner;
    }
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // The tab index is used directly as the page index, so tabs and pages must be built in the
        // same order.
        owner.viewPager.setCurrentItem(tab.getPosition());
    }
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
