package com.obvetro.retouch.activity.repair;

import com.google.android.material.tabs.TabLayout;

/**
 * Preset hair tab listener. Only selection is handled, passing tab.d to selectPresetTab.
 */
public final class HairTabSelectedListener2 implements TabLayout.d_2 {
   public final RepairHair2Activity activity;

   public HairTabSelectedListener2(RepairHair2Activity activity) {
      this.activity = activity;
   }

   public final void b(TabLayout.g_2 tab) {
      activity.selectPresetTab(tab.d);
   }

   public final void a() {}

   public final void c(TabLayout.g_2 tab) {}
}
