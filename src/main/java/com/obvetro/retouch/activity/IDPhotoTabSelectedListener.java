package com.obvetro.retouch.activity;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows exactly one of the menu, colour and clothes panels for the selected tab.
 */
public final class IDPhotoTabSelectedListener implements TabLayout.d_2 {
    // reference to host instance
    public final IDPhotoActivity activity;

    public IDPhotoTabSelectedListener(IDPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b(TabLayout.g_2 tab) {
        // Values 0, 1 and 2 of tab.d select a panel; any other value leaves visibility unchanged.
        switch (tab.d) {
            case 0:
                activity.menuLayout.setVisibility(View.VISIBLE);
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
    public final void c(TabLayout.g_2 tab) {
    }
}
