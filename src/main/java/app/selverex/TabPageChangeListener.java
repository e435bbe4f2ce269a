/*
 * Keeps the dialog's tab strip in step with its ViewPager2: when a page becomes selected, the tab
 * at the same index is selected too.
 */
package app.selverex;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

/**
 * ViewPager2 翻页时同步选中对应的 Tab
 */
public final class TabPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final SelveRexDialog owner;

    public TabPageChangeListener(SelveRexDialog owner) {
        this.owner = owner;
    }
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public final void onPageSelected(int position) {
        // A missing tab at this index, such as when pages outnumber tabs, makes requireNonNull
        // throw; the catch swallows it and the page change stands without a tab change.
        try {
            TabLayout.Tab tabAt = owner.tabLayout.getTabAt(position);
            Objects.requireNonNull(tabAt);
            tabAt.select();
        } catch (NullPointerException ignored) {
        }
    }
    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
