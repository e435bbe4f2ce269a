/*
 * Shows the activity panel whose index equals the newly selected tab's position; reselecting or
 * leaving a tab does nothing.
 */
package replacement.ui;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.activity.repair.replacement.ReplacementActivity;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final ReplacementActivity activity;

    public TabSelectedListener(ReplacementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position and panel index are the same number here, so the second tab shows panel 1.
        activity.showTabPanel(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
