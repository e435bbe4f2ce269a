/*
 * Passes the index of the newly selected tab to the activity, which shows the matching AI hair
 * list. Reselecting or leaving a tab is ignored, so tapping the current tab again does not reload
 * the list.
 */
package com.obvetro.retouch.activity.repair;

import com.google.android.material.tabs.TabLayout;

public final class HairTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final RepairHair2Activity activity;

    public HairTabSelectedListener(RepairHair2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        activity.showAiHairList(position);
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
