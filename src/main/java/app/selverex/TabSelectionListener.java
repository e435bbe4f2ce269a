package app.selverex;

import com.google.android.material.tabs.TabLayout;

/**
 * 选中 Tab 时同步切换 ViewPager2 页面
 */
public final class TabSelectionListener implements TabLayout.d_2 {

    public final SelveRexDialog owner;

    public TabSelectionListener(SelveRexDialog owner) {
        this.owner = owner;
    }
    @Override
    public final void b(TabLayout.Tab tab) {
        // Every selection moves the pager. TabPageChangeListener covers the opposite direction.
        owner.viewPager.setCurrentItem(tab.d);
    }
    @Override
    public final void a() {
    }
    @Override
    public final void c(TabLayout.Tab tab) {
    }
}
