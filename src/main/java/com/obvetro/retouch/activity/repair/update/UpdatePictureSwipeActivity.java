/*
 * Vertical, swipeable preview of template items. initViews reads the item list, start position,
 * mode info and category type from the extras written by
 * UpdatePictureTemplateActivity.openSwipePreview. It hides the top-right and history buttons,
 * hands the top-left click to a SwitchClickListener, and shows the pages through an
 * UpdatePagerAdapter that receives this activity.
 */
package com.obvetro.retouch.activity.repair.update;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.brain.actions.SwitchClickListener;
import app.mvp.BasePresenter;
import app.task.CountdownPage;
import app.update.UpdatePagerAdapter;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.ModeInfo;
import com.obvetro.retouch.model.UpdatePictureBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

public class UpdatePictureSwipeActivity extends BaseMvpActivity {
    public ViewPager2 pager;
    public ModeInfo modeInfo;
    public List<UpdatePictureBean.Item> items = new ArrayList<>();
    public String categoryType;
    public int position;
    public static final int DEFAULT_VALUE = 0;
    
    @Override
    public final int getLayoutId() {
        return R.layout.ac_update_picture_swipe;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new CountdownPage(2);
    }

    @Override
    public final void initViews() {
        // This is an unchecked cast from the extra; if the extra is absent, items becomes null
        // instead of keeping the empty list set by its initialiser.
        items = (List<UpdatePictureBean.Item>) getIntent().getSerializableExtra("extra_item_list");
        // A missing position extra falls back to DEFAULT_VALUE, the first page.
        position = getIntent().getIntExtra("extra_position", DEFAULT_VALUE);
        modeInfo = (ModeInfo) getIntent().getSerializableExtra("extra_mode_info");
        categoryType = getIntent().getStringExtra("extra_category_type");
        this.pager = findViewById(R.id.viewpager2);
        ((TextView) findViewById(R.id.tv_title)).setText("模板预览");
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_history).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_left).setOnClickListener(new SwitchClickListener(this
                , 12));
        // The adapter receives this activity, and the fields read from the intent above are
        // already set by the time it is attached.
        pager.setAdapter(new UpdatePagerAdapter(this, this));
        pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // The pager jumps straight to the chosen page without a smooth scroll, so the pages in
        // between are not scrolled through.
        pager.setCurrentItem(position, false);
        
    }
}
