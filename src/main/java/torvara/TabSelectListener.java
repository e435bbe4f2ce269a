package torvara;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaActivity;

import app.util.DeviceUtils;

public final class TabSelectListener implements TabLayout.d_2 {

    public final TorvaRaActivity activity;

    public TabSelectListener(TorvaRaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void b(TabLayout.g_2 tab) {
        // Shows the mode layout, reloads the unfiltered model list and enlarges the title.
        activity.showModeLayout(tab.d);
        TorvaRaActivity.showFilteredModels(activity, false);
        View view = tab.e;
        // Tabs without a view are skipped. Sizes go through dpToPx, so 17 dp becomes 17 times the
        // density in pixels.
        if (view != null) {
            TextView tv = view.findViewById(R.id.tv_title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(17.0F));
        }
    }

    @Override
    public final void c(TabLayout.g_2 tab) {
        View view = tab.e;
        if (view != null) {
            TextView tv = view.findViewById(R.id.tv_title);
            // 14 dp here against 17 dp above keeps the two title sizes apart.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(14.0F));
        }
    }

    @Override
    public final void a() {

    }
}
