/*
 * Shows a fixed screen: its layout comes from getLayoutId, its presenter is a SimplePresenter, and
 * initViews sets the title from FeatureUtils and makes this activity the click listener for both
 * top bar buttons.
 */
package com.obvetro.retouch.activity.repair.theater;

import android.view.View;
import android.widget.TextView;

import app.mvp.BasePresenter;
import app.task.SimplePresenter;
import app.user.FeatureUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public class TimeTheaterActivity extends BaseMvpActivity implements View.OnClickListener {

    @Override
    public final int getLayoutId() {
        return R.layout.ac_time_theater;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new SimplePresenter(1);
    }

    @Override
    public final void initViews() {
        TextView tvTheaterTitle = findViewById(R.id.tv_title);
        tvTheaterTitle.setText(FeatureUtils.getFeatureTitle(44));
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both top bar buttons lead to onBackPressed, so either one closes the screen; a click on
        // any other view id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.ctl_top_left:
            case R.id.ctl_top_right:
                onBackPressed();
                break;
        }
    }
    
}
