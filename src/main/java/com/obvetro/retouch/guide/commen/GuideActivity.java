/*
 * Presents the general onboarding guide: four cartoon-image pages in a pager that moves to
 * MainActivity after the last one. onCreate posts message 65538 with a 2000 ms delay to an
 * AutoScrollHandler on the main looper, and queues LoadInfoTask when local pictures are short. It
 * then builds the pages, replaces the pager's scroller, and wires the adapter and
 * GuidePageListener. The adapter shares the pages list with the activity, and each onResume writes
 * true under GUIDE_ISSHOW.
 */
package com.obvetro.retouch.guide.commen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.ui.NoScrollViewPager;

import app.dialog.FixedScroller;
import app.guide2.GuidePageView;
import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.util.SharedPrefsHelper;

import guide.AutoScrollHandler;
import guide.GuidePageListener;
import guide.LoadInfoTask;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    public NoScrollViewPager viewPager;
    public final ArrayList<GuidePageView> pages = new ArrayList<>();

    public int currentIndex = 0;
    public boolean firstInstall = true;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);

        // 每隔 2s 自动翻到下一页
        new AutoScrollHandler(this, Looper.getMainLooper()).sendEmptyMessageDelayed(65538, 2000L);
        // Null or fewer than two pictures, for example none or one, queues the task; two or more
        // leaves it out.
        if (AppState.localPics ==null || AppState.localPics.size() < 2)
            TaskExecutor.getInstance().submit(new LoadInfoTask());

        GuidePageView guidePageView1 = new GuidePageView(this, this, R.mipmap.guide_page_cartoon1);
        GuidePageView guidePageView2 = new GuidePageView(this, this,  R.mipmap.guide_page_cartoon2);
        GuidePageView guidePageView3 = new GuidePageView(this, this, R.mipmap.guide_page_cartoon3);
        GuidePageView guidePageView4 = new GuidePageView(this, this, R.mipmap.guide_page_cartoon4);

        // List order is page order, and the list size is the page count returned by getCount().
        pages.add(guidePageView1);
        pages.add(guidePageView2);
        pages.add(guidePageView3);
        pages.add(guidePageView4);

        // Must run before the reflection below, which uses this pager's context and private field.
        viewPager = findViewById(R.id.viewPager);
        // 通过反射替换ViewPager的滚动器字段
        try {
            Field mScroller;
            // setAccessible(true) lets the private scroller be swapped for a FixedScroller; any
            // exception is swallowed, so the default scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedScroller scroller = new FixedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (Exception nsfe) {

        }
        // Set after the four adds, as getCount() returns the live list size.
        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.addOnPageChangeListener(new GuidePageListener(this));
    }

    public final class GuidePageAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            return pages.size();
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem() returns the view it adds, so a page matches its key only by identity.
            return view == object;
        }

        @NonNull
        @Override
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The view comes from the list rather than being inflated, so each position reuses one
            // instance and refresh() runs on every attach.
            GuidePageView imageView = pages.get(position);
            imageView.refresh();
            container.addView(imageView);
            return imageView;
        }

        @Override
        public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pages.get(position));
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_next) {
            int item = viewPager.getCurrentItem();
            item += 1;
            // Going past the end leaves the guide. On index 3 of 4 the next item is 4, not below
            // the count, so MainActivity starts with extra_is_first_install true and this activity
            // finishes; otherwise the pager moves one page.
            if (item >= viewPager.getAdapter().getCount()) {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                intent.putExtra("extra_is_first_install", true);
                startActivity(intent);
                GuideActivity.this.finish();
            } else {
                viewPager.setCurrentItem(item);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs each resume, so the flag is written before the user finishes the guide.
        SharedPrefsHelper.putValue(true, "GUIDE_ISSHOW");
    }
}
