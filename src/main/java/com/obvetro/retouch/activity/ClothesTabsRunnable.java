/*
 * Runs on the UI thread after the clothes list has loaded, adding one custom-view tab per clothing
 * category to the activity's tab bar, in list order. It then registers ClothesTabSelectedListener,
 * which reads back this same list by tab position, and shows the first category directly.
 */
package com.obvetro.retouch.activity;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.idphoto.ClothesBean;

import java.util.List;

public final class ClothesTabsRunnable implements Runnable {
    public final ClothesLoadRunnable loadRunnable;
    /**
     * Raw list of ClothesBean items; index i matches the i-th tab added in run.
     */
    public final List clothes;

    public ClothesTabsRunnable(ClothesLoadRunnable loadRunnable,
                               List clothes
    ) {
        this.loadRunnable = loadRunnable;
        this.clothes = clothes;
    }

    @Override
    public void run() {
        for (int i = 0; i < clothes.size(); i++) {
            TabLayout.Tab tab = loadRunnable.activity.clothesTabs.newTab();
            // Inflated with no parent, so setCustomView attaches the view to the tab rather than
            // to a container.
            View root = LayoutInflater
                    .from(loadRunnable.activity)
                    .inflate(R.layout.tab_clothes_title, null, false);
            TextView tv_title = root.findViewById(R.id.tv_title);
            ClothesBean bean = (ClothesBean) clothes.get(i);
            tv_title.setText(bean.getType());
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv_title.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setCustomView(root);
            loadRunnable.activity.clothesTabs.addTab(tab);
        }

        // Registered only after the tabs exist, so the selection TabLayout makes when the first
        // tab is added does not reach this listener; the first category is therefore shown
        // explicitly below.
        loadRunnable.activity.clothesTabs.addOnTabSelectedListener(new ClothesTabSelectedListener(this));
        // show the first category
        if (clothes.isEmpty()) {
            return;
        }
        ClothesBean bean = (ClothesBean) clothes.get(0);
        IDPhotoActivity.updateClothesList(loadRunnable.activity, bean);
    }
}
