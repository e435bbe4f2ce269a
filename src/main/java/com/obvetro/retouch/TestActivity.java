/*
 * Hosts a ViewPager2 fed by ResultPagerAdapter and ties it to a TabLayout through
 * TabLayoutMediator, so tapping a tab and swiping a page stay in step, with tab labels built by
 * TabTextConfigurator.
 */
package com.obvetro.retouch;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obvetro.retouch.activity.BaseActivity;

import pagerfragment.ResultPagerAdapter;

public class TestActivity extends BaseActivity {

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        ViewPager2 viewPager = (ViewPager2) findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one created, so a neighbouring page is ready
        // before it is swiped in.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ResultPagerAdapter(this));

        // The adapter must be set before attach(), which builds the tabs from the adapter's item
        // count; true makes the mediator rebuild tabs when the adapter's data changes.
        new TabLayoutMediator(tabLayout, viewPager,
                true, new TabTextConfigurator(this)
        ).attach();
    }
}
