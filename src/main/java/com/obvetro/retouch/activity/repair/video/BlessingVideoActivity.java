/*
 * Shows a list of titles as tabs over a ViewPager2. initViews shows a loading dialog and runs a
 * RecommendLoader built on the ResetTask2 presenter. The titles come back through onStringsLoaded,
 * which stores them in tabTitles and posts TabSetupTask to the UI thread to build the pages and
 * tabs. The POSITION extra names the title whose tab is selected, both at setup and in
 * onNewIntent.
 */
package com.obvetro.retouch.activity.repair.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.task.RecommendLoader;
import app.task.ResetTask2;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.SimpleWebviewActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.mvp.BasePresenter;

import app.brain.view.StringListCallback;
import app.dialog.ProgressDialog2;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;

import java.util.ArrayList;
import java.util.List;

public class BlessingVideoActivity extends BaseMvpActivity implements StringListCallback, View.OnClickListener {
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    /**
     * Shared with TabSetupTask, TabPagerAdapter and TabConfigurator, which all read titles by tab
     * index.
     */
    public final ArrayList<String> tabTitles = new ArrayList<>();
    public ProgressDialog2 loadingDialog;
    public int currentTab = 0;
    /**
     * Title of the tab to select, taken from the POSITION extra; if it is absent or not in
     * tabTitles, currentTab is kept.
     */
    public String position = "";

    @Override
    public final BasePresenter createPresenter() {
        return new ResetTask2();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_blessing_video;
    }

    @Override
    public final void initViews() {
        position = getIntent().getStringExtra("POSITION");
        loadingDialog = new ProgressDialog2(this, getString(R.string.progress_hint_torvara_testing), false, false);
        ((TextView) findViewById(R.id.tv_title)).setText(FeatureUtils.getFeatureTitle(45));
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_share).setOnClickListener(this);
        ConstraintLayout ctlText = findViewById(R.id.ctl_text);
        ctlText.setVisibility(View.VISIBLE);
        ctlText.setOnClickListener(this);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        loadingDialog.showDialog();
        BasePresenter.runTask(new RecommendLoader((ResetTask2) presenter));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStringsLoaded(List<String> strings) {
        // Titles are appended, and the dialog is dismissed even when the list is empty; tabs are
        // built only when at least one title arrived.
        tabTitles.addAll(strings);
        loadingDialog.dismissDialog();
        if (!tabTitles.isEmpty()) {
            this.runOnUiThread(new TabSetupTask(BlessingVideoActivity.this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_top_left:
                onBackPressed();
                break;
            case R.id.ctl_share:
                // Opens the main screen with feature type 45 and closes this one.
                AiTaskLauncher.getInstance().openMainWithType(45);
                finish();
                break;
            case R.id.ctl_text:
                // Opens SimpleWebviewActivity with a fixed title and page address in the
                // EXTRA_TITLE and EXTRA_URL extras.
                Intent intent = new Intent(mContext, SimpleWebviewActivity.class);
                intent.putExtra("EXTRA_TITLE", "AI生成式人工智能服务使用条款");
                intent.putExtra("EXTRA_URL", "http://app.example/restore_ai_usage_terms.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.position = intent.getStringExtra("POSITION");
        if (tabTitles.contains(position)) {
            currentTab = tabTitles.indexOf(position);
        }
        // Before the titles have loaded the tab layout has no tabs, so getTabAt returns null and
        // nothing is selected.
        TabLayout.Tab tab = tabLayout.getTabAt(currentTab);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Lets TabConfigurator reach the activity's mContext for inflating tab views.
     */
    public static Context getActivityContext(BlessingVideoActivity activity) {
        return activity.mContext;
    }
}
