/*
 * Runs on the UI thread once titles have loaded: installs the pager adapter, links tabs and pages
 * through TabLayoutMediator with TabConfigurator, then selects the tab whose title equals
 * owner.position, else owner.currentTab.
 */
package com.obvetro.retouch.activity.repair.video;

import com.google.android.material.tabs.TabLayoutMediator;

public final class TabSetupTask implements Runnable {
    public final BlessingVideoActivity owner;

    public TabSetupTask(BlessingVideoActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void run() {
        // Keeps one page on each side of the current one alive.
        owner.viewPager.setOffscreenPageLimit(1);
        owner.viewPager.setAdapter(new TabPagerAdapter(this, owner));
        (new TabLayoutMediator(
                owner.tabLayout,
                owner.viewPager,
                true,
                new TabConfigurator(this)
        )).attach();
        if (owner.tabTitles.contains(owner.position)) {
            owner.currentTab = owner.tabTitles.indexOf(owner.position);
        }
        owner.tabLayout.getTabAt(owner.currentTab).select();
    }
}
