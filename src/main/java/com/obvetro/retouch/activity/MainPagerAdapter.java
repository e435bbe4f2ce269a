/*
 * Supplies the main screen's ViewPager2 with the fragments held in MainActivity's list. The page
 * count is that list's size, and each page returns the stored fragment at its position instead of
 * creating a new one.
 */
package com.obvetro.retouch.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class MainPagerAdapter extends FragmentStateAdapter {
    public final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return activity.fragments.size();
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        return (Fragment) activity.fragments.get(position);
    }
}
