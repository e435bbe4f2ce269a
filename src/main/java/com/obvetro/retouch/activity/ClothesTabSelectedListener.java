/*
 * Keeps the clothes list in step with the tab bar: selecting a tab shows the clothing category at
 * the same index in the list the tabs were built from. Reselect and unselect are ignored.
 */
package com.obvetro.retouch.activity;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.activity.repair.idphoto.ClothesBean;

public final class ClothesTabSelectedListener implements TabLayout.OnTabSelectedListener {
    // reference to host instance
    public final ClothesTabsRunnable tabsRunnable;

    public ClothesTabSelectedListener(ClothesTabsRunnable tabsRunnable) {
        this.tabsRunnable = tabsRunnable;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // show the selected category
        ClothesBean bean = (ClothesBean) tabsRunnable.clothes.get(tab.getPosition());
        IDPhotoActivity.updateClothesList(tabsRunnable.loadRunnable.activity, bean);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
