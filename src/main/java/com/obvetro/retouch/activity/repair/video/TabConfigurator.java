/*
 * Supplies each tab's view for the TabLayoutMediator built in TabSetupTask, inflating
 * tab_sound_drawing with the owner activity's context and putting the title at the same index of
 * owner.tabTitles into its tv_title.
 */
package com.obvetro.retouch.activity.repair.video;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obvetro.retouch.R;

public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final TabSetupTask setup;

    public TabConfigurator(TabSetupTask setupTask) {
        this.setup = setupTask;
    }

    @Override
    public final void onConfigureTab(@NonNull TabLayout.Tab tap, int position) {

        LayoutInflater inflater = LayoutInflater.from(BlessingVideoActivity.getActivityContext(this.setup.owner));

        // Inflated unattached; setCustomView then places it in the tab.
        View view = inflater.inflate(R.layout.tab_sound_drawing, null, false);

        ((TextView) view.findViewById(R.id.tv_title)).setText(this.setup.owner.tabTitles.get(position));

        tap.setCustomView(view);
    }
}
