/*
 * Builds the ViewPager2 pages: one BlessingVideoListFragment per entry of owner.tabTitles, each
 * given its title under the "title" argument key. The count is read from tabTitles, so page and
 * tab indexes match.
 */
package com.obvetro.retouch.activity.repair.video;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class TabPagerAdapter extends FragmentStateAdapter {
    public final TabSetupTask setup;

    public TabPagerAdapter(TabSetupTask setupTask, BlessingVideoActivity activity) {
        super(activity);
        this.setup = setupTask;
    }

    @Override
    @NonNull
    public final Fragment createFragment(int position) {
        String title = this.setup.owner.tabTitles.get(position);
        Fragment fragment = new BlessingVideoListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getItemCount() {
        return (this.setup.owner.tabTitles.size());
    }
}
