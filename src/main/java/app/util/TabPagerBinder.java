package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.activity.MainTabConfigurator;

import java.lang.ref.WeakReference;

/**
 * Keeps a TabLayout and a ViewPager2 in step in both directions.
 */
public final class TabPagerBinder {

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Static, so shared by every binder. It is true from a drag state until idle, and each
     * constructor resets it.
     */
    public static boolean userDragging;

    @NonNull
    public final TabConfigStrategy configurator;

    @Nullable
    public RecyclerView.Adapter<?> adapter;
    public boolean attached;

    /**
     * Type of the object that configures newly created tabs.
     */
    public interface TabConfigStrategy {
        void configureTab(@NonNull TabLayout.Tab tab, int position);
    }

    /**
     * A {@link ViewPager2.OnPageChangeCallback} that relays state changes from the {@link ViewPager2} to the {@link TabLayout}.
     */

    public static final class TabPageChangeCallback extends ViewPager2.OnPageChangeCallback {

        @NonNull
        public final WeakReference<TabLayout> layoutRef;

        /**
         * The last two scroll states tell a user drag apart from a settle that started while idle.
         */
        public int previousState;
        public int currentState;

        /**
         * @param layout TabLayout which should follow ViewPager2's state.
         */
        public TabPageChangeCallback(TabLayout layout) {
            // Weak, so this callback does not keep the TabLayout alive.
            this.layoutRef = new WeakReference<>(layout);
            currentState = ViewPager2.SCROLL_STATE_IDLE;
            previousState = ViewPager2.SCROLL_STATE_IDLE;
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                userDragging = true;
            }
            else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                userDragging = false;
            }
            // previousState must take currentState before currentState is overwritten.
            previousState = currentState;
            currentState = state;
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            TabLayout tabLayout = layoutRef.get();
            if (tabLayout != null) {
                // Only update the text selection if we're not settling, or we are settling after
                // being dragged
                boolean updateText =
                        currentState != ViewPager2.SCROLL_STATE_SETTLING
                                || previousState == ViewPager2.SCROLL_STATE_DRAGGING;
                // Update the indicator if we're not settling after being idle. This is caused
                // from a setCurrentItem() call and will be handled by an animation from
                // onPageSelected() instead.
                boolean updateIndicator =
                        !(currentState == ViewPager2.SCROLL_STATE_SETTLING
                                && previousState == ViewPager2.SCROLL_STATE_IDLE);
                tabLayout.setScrollPosition(position, positionOffset, updateText, updateIndicator);
            }
        }

        @Override
        public final void onPageSelected(int position) {
            TabLayout tabLayout = layoutRef.get();
            // Skipped when the tab is already selected or the position has no tab.
            if (tabLayout != null
                    && tabLayout.getSelectedTabPosition() != position
                    && position < tabLayout.getTabCount()) {
                // Select the tab, only updating the indicator if we're not being dragged by the user.
                boolean updateIndicator =
                        currentState == ViewPager2.SCROLL_STATE_IDLE
                                || (currentState == ViewPager2.SCROLL_STATE_SETTLING
                                && previousState == ViewPager2.SCROLL_STATE_IDLE);
                tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);
            }
        }
    }

    /**
     * A {@link TabLayout.OnTabSelectedListener} that changes the current item in the {@code ViewPager2} when
     * a {@link TabLayout.Tab} is selected.
     */

    public static final class TabSelectedAdapter implements TabLayout.OnTabSelectedListener {

        public final ViewPager2 viewPager;

        public TabSelectedAdapter(ViewPager2 viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(@NonNull TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition(), userDragging);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // No-op
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // No-op
        }
    }

    /**
     * Links {@code tabLayout} with {@code viewPager}.
     *
     * @param tabLayout The TabLayout to link to the {@code ViewPager2}.
     * @param viewPager The {@code ViewPager2} to link the {@code TabLayout} to.
     * @param configurator Configures each Tab created in {@link #updateTabs()}.
     */
    public TabPagerBinder(
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager,
            @NonNull MainTabConfigurator configurator) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        // Resets the shared static flag, which affects every binder.
        userDragging = false;
        this.configurator = configurator;
    }

    /**
     * Rebuilds the tabs from the adapter's items and selects the pager's current item.
     */
    public final void updateTabs() {
        TabLayout tabLayout = this.tabLayout;
        tabLayout.removeAllTabs();
        if (adapter != null) {
            int count = adapter.getItemCount();
            // The constructor only accepts MainTabConfigurator, so the cast below always succeeds.
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                ((MainTabConfigurator) configurator).configureTab(tab, i);
                tabLayout.addTab(tab, false);
            }
            // Make sure we reflect the currently set ViewPager item
            if (count > 0) {
                int lastItem =
                        tabLayout.getTabCount() - 1;
                // Clamped to the last tab. Example: pager item 5 with 3 tabs selects tab 2.
                final int currItem = Math.min(viewPager.getCurrentItem(), lastItem);
                if (currItem != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(currItem), true);
                }
            }
        }
    }
}
