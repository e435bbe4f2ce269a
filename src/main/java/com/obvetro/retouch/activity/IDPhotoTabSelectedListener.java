/*
 * Switches the ID-photo screen between the menu, colour and clothes panels based on the selected
 * tab. After tab 0, 1 or 2 is selected, exactly one panel is visible.
 */
package com.obvetro.retouch.activity;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class IDPhotoTabSelectedListener implements TabLayout.OnTabSelectedListener {
    // reference to host instance
    public final IDPhotoActivity activity;

    public IDPhotoTabSelectedListener(IDPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Values 0, 1 and 2 of tab.getPosition() select a panel; any other value leaves visibility unchanged.
        switch (tab.getPosition()) {
            case 0:
                // Each case sets all three panels, so no earlier visibility carries over; for
                // example, tab 1 shows colourLayout and hides the other two.
                activity.menuLayout.setVisibility(View.VISIBLE);
                // GONE rather than INVISIBLE, so hidden panels take no space in the layout.
                activity.colourLayout.setVisibility(View.GONE);
                activity.clothesLayout.setVisibility(View.GONE);
                break;
            case 1:
                activity.menuLayout.setVisibility(View.GONE);
                activity.colourLayout.setVisibility(View.VISIBLE);
                activity.clothesLayout.setVisibility(View.GONE);
                break;
            case 2:
                activity.menuLayout.setVisibility(View.GONE);
                activity.colourLayout.setVisibility(View.GONE);
                activity.clothesLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
