package com.obvetro.retouch.activity.repair;

import com.google.android.material.tabs.TabLayout;

/**
 * Only b acts, passing the tab's d to switchTab; a and c are left empty.
 */
public final class HairTabSelectedListener implements TabLayout.d_2 {
    public final RepairHair2Activity activity;

    public HairTabSelectedListener(RepairHair2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void b(TabLayout.g_2 tab) {
        int position = tab.d;
        activity.switchTab(position);
    }

    @Override
    public final void a() {
    }

    @Override
    public final void c(TabLayout.g_2 tab) {
    }
}
