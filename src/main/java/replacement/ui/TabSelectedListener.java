package replacement.ui;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.activity.repair.replacement.ReplacementActivity;

/**
 * Forwards a newly selected tab to showTabPanel; the other two callbacks do nothing.
 */
public final class TabSelectedListener implements TabLayout.d_2 {
    public final ReplacementActivity activity;

    public TabSelectedListener(ReplacementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(TabLayout.g_2 tab) {
        activity.showTabPanel(tab.d);
    }

    @Override
    public void a() {
    }

    @Override
    public void c(TabLayout.g_2 tab) {
    }
}
