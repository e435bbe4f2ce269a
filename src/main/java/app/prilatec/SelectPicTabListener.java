/*
 * Shows either singleLayout or moreLayout of PrilaTecSelectPicActivity, depending on which tab is
 * selected.
 */
package app.prilatec;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicActivity;

public final class SelectPicTabListener implements TabLayout.OnTabSelectedListener {

    public SelectPicTabListener(PrilaTecSelectPicActivity activity) {
        this.activity = activity;
    }

    /** Scope capture: the host activity the lambda used to reach through. */
    public final PrilaTecSelectPicActivity activity;

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 shows singleLayout and hides moreLayout, and tab 1 does the reverse. Any other
        // position leaves both as they were, and reselecting or unselecting a tab does nothing.
        switch (tab.getPosition()) {
            case 0:
                activity.singleLayout.setVisibility(View.VISIBLE);
                activity.moreLayout.setVisibility(View.GONE);
                break;
            case 1:
                activity.singleLayout.setVisibility(View.GONE);
                activity.moreLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
