/*
 * Forwards a selection in the preset hair tab bar to RepairHair2Activity.showHairList with the
 * tab's position. That position equals the hairBeans index because HairInitTask adds one tab per
 * group in list order. Reselection and unselection do nothing.
 */
package com.obvetro.retouch.activity.repair;

import com.google.android.material.tabs.TabLayout;

/**
 * Preset hair tab listener. Only selection is handled, passing tab.getPosition() to selectPresetTab.
 */
public final class HairTabSelectedListener2 implements TabLayout.OnTabSelectedListener {
   public final RepairHair2Activity activity;

   public HairTabSelectedListener2(RepairHair2Activity activity) {
      this.activity = activity;
   }

   public final void onTabSelected(TabLayout.Tab tab) {
      activity.showHairList(tab.getPosition());
   }

   public final void onTabReselected(TabLayout.Tab tab) {}

   public final void onTabUnselected(TabLayout.Tab tab) {}
}
