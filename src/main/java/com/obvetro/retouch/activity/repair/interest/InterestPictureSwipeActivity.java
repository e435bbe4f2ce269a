/*
 * Shows a template list as a vertical full-screen pager that opens at a given index. initViews
 * reads the item list, start position, mode info and category from Intent extras. It then sets up
 * the title bar and attaches an InterestPagerAdapter that is given the activity itself.
 */
package com.obvetro.retouch.activity.repair.interest;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.task.ModePage;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.InterestBean;
import com.obvetro.retouch.model.ModeInfo;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.brain.callbacks.ActionClickListener;

import dramevo.InterestPagerAdapter;

import app.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class InterestPictureSwipeActivity extends BaseMvpActivity {
    private static final int INITIAL_INDEX = 0;
    public ViewPager2 viewPager;
    public List<InterestBean.Item> items = new ArrayList<>();
    public int position;
    public ModeInfo modeInfo;
    public String categoryType;

    @Override
    public final BasePresenter createPresenter() {
        return new ModePage(1);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_interest_picture_swipe;
    }

    @Override
    public final void initViews() {
        // getSerializableExtra returns null when the extra is absent, so items then becomes null
        // instead of the empty list it started as. The cast to List is unchecked.
        items = (List<InterestBean.Item>) getIntent().getSerializableExtra("extra_item_list");
        position = getIntent().getIntExtra("extra_position", INITIAL_INDEX);
        modeInfo = (ModeInfo) getIntent().getSerializableExtra("extra_mode_info");
        categoryType = getIntent().getStringExtra("extra_category_type");

        viewPager = findViewById(R.id.viewpager2);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("模板预览");
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_history).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_left).setOnClickListener(new ActionClickListener(this, 6));

        viewPager.setAdapter(new InterestPagerAdapter(this, this));
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Passing false jumps straight to the start page without the scroll animation.
        viewPager.setCurrentItem(position, false);
    }
}
