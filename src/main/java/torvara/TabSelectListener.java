/*
 * Reacts to tab changes by showing the mode layout for the selected position and refreshing the
 * filtered model list. The selected tab's title is enlarged to 17 and the deselected one set back
 * to 14.
 */
package torvara;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaActivity;

import app.util.DeviceUtils;

public final class TabSelectListener implements TabLayout.OnTabSelectedListener {

    public final TorvaRaActivity activity;

    public TabSelectListener(TorvaRaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        activity.showModeLayout(tab.getPosition());
        TorvaRaActivity.showFilteredModels(activity, false);
        View view = tab.getCustomView();
        // A tab without a custom view only changes the layout; its title size is left alone.
        if (view != null) {
            TextView tv = view.findViewById(R.id.tv_title);
            // The size is converted with dpToPx and then applied in raw pixels.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(17.0F));
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView tv = view.findViewById(R.id.tv_title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(14.0F));
        }
    }

    /**
     * Reselecting the current tab changes nothing.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }
}
