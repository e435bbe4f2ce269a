package com.obvetro.retouch.guide.hair;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.ui.NoScrollViewPager;

import app.guide2.GuidePageView;
import app.guide3.GuideHairHandler;
import app.guide3.GuidePageListener;
import app.guide3.UserDataLoader;
import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.util.SharedPrefsHelper;
import app.dialog.FixedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Four-page hair guide. The next button moves one page forward, and from the last page it opens
 * MainActivity instead.
 */
public class GuideHairActivity extends BaseActivity implements View.OnClickListener {
    public final ArrayList pages = new ArrayList();
    public NoScrollViewPager pager;
    public int pageIndex = 0;

    public boolean isFirstLaunch = true;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);

        // The handler is built on the main looper and not kept in a field here. Its first message
        // starts turning the pages every 2 s.
        new GuideHairHandler(this, Looper.getMainLooper()).sendEmptyMessageDelayed(65538, 2000L);
        // User data is loaded in the background only when the list is null or holds fewer than two
        // pictures.
        if (AppState.localPics == null || AppState.localPics.size() < 2) {
            TaskExecutor.getInstance().submit(new UserDataLoader());
        }

        GuidePageView v1 = new GuidePageView(this, this, R.mipmap.guide_page_hair1);
        GuidePageView v2 = new GuidePageView(this, this, R.mipmap.guide_page_hair2);
        GuidePageView v3 = new GuidePageView(this, this, R.mipmap.guide_page_hair3);
        GuidePageView v4 = new GuidePageView(this, this, R.mipmap.guide_page_hair4);
        pages.add(v1);
        pages.add(v2);
        pages.add(v3);
        pages.add(v4);

        this.pager = findViewById(R.id.viewPager);
        // Reflection sets ViewPager's field "mScroller" to a FixedScroller. Any failure, such as a missing
        // field, is ignored and the pager keeps its own scroller.
        try {
            // replace the pager's internal scroller through reflection
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedScroller scroller = new FixedScroller(pager.getContext());
            mScroller.set(pager, scroller);
        } catch (Exception e) {
        }
        // The adapter is set after the scroller swap, so page changes from here on go through the
        // replaced scroller.
        this.pager.setAdapter(new GuideHairPagerAdapter());
        this.pager.addOnPageChangeListener(new GuidePageListener(this));

    }

    @Override
    public final void onResume() {
        super.onResume();
        // The guide is marked as shown on every resume, not only when it is finished.
        SharedPrefsHelper.putValue(true, "GUIDE_ISSHOW");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_next) {
            // With four pages, pressing next on page 3 gives 4 >= 4 and opens MainActivity.
            int index = pager.getCurrentItem() + 1;
            if (index >= pager.getAdapter().getCount()) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("extra_is_first_install", true);
                startActivity(intent);
                // Finishing keeps Back from returning to the guide.
                finish();
            } else {
                pager.setCurrentItem(index);
            }
        }
    }

    /**
     * Pages come from the prebuilt list, and each page view is its own key.
     */
    public final class GuideHairPagerAdapter extends PagerAdapter {
        // whether the page view belongs to the given key object
        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // number of pages
        @Override
        public final int getCount() {
            return pages.size();
        }

        // adds the page at the position and returns it as its key
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // refresh() runs every time the pager instantiates this position, including when it
            // comes back after removal.
            GuidePageView pageView = (GuidePageView) pages.get(position);
            pageView.refresh();
            container.addView(pageView);
            return pageView;
        }

        // removes the page at the position
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // This only detaches the view. The object stays in pages for reuse.
            container.removeView((View) pages.get(position));
        }
    }
}
