/*
 * Shows the inspiration items as a vertical, full-page pager that opens on the item tapped in the
 * list. It reads the "data" list and the "extra_position" extras written by
 * InspirationItemClickListener, and it builds the pager adapter with this activity for both
 * arguments.
 */
package com.obvetro.retouch.activity.repair.inspiration;

import androidx.viewpager2.widget.ViewPager2;

import app.mvp.BasePresenter;
import app.inspiration.InspirationDesPagerAdapter;
import app.task.CountdownPage;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.InspirationBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

public class InspirationDesActivity extends BaseMvpActivity {

    public ViewPager2 viewPager;
    public List<InspirationBean> data = new ArrayList<>();
    public int position;

    @Override
    public void initViews() {
        data = (List<InspirationBean>) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("extra_position", 0);


        viewPager = findViewById(R.id.viewpager2);

        // Keeps one page on each side of the current one built ahead, so a vertical swipe lands on
        // a ready page; setCurrentItem below jumps without animation.
        viewPager.setOffscreenPageLimit(1);
        InspirationDesPagerAdapter adapter=new InspirationDesPagerAdapter(this,this);
        viewPager.setAdapter(adapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.setCurrentItem(position,false);

    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_txt_result;
    }

    @Override
    public BasePresenter createPresenter() {
        return new CountdownPage(0);
    }
}
