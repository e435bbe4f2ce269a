/*
 * Builds a screen that hosts a TabLayout over a ViewPager2, with the title for feature 37 and a
 * back button. Loading is handed to TaskExecutor as a ProtrayDataLoader built with this activity.
 * ProtrayResultHandler is bound to the main looper, so anything it handles runs on the UI thread.
 */
package com.obvetro.retouch.activity.repair.portray;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;

import app.ai.state.TaskExecutor;

import app.portray.ProtrayBackClickListener;
import app.portray.ProtrayDataLoader;
import app.portray.ProtrayResultHandler;

import app.user.FeatureUtils;

public class ProtrayActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ProtrayResultHandler portrayHandler;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_protray);
        ((TextView) findViewById(R.id.tv_title)).setText(FeatureUtils.getFeatureTitle(37));
        findViewById(R.id.iv_back).setOnClickListener(new ProtrayBackClickListener(ProtrayActivity.this));

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one built, so a neighbouring page is ready
        // when it is swiped to.
        viewPager.setOffscreenPageLimit(1);
        // The handler is created before the loader is submitted, so the field is already set if
        // the loader reaches it through the activity.
        portrayHandler = new ProtrayResultHandler(ProtrayActivity.this, Looper.getMainLooper());
        TaskExecutor.getInstance().submit(new ProtrayDataLoader(ProtrayActivity.this));
    }
}
