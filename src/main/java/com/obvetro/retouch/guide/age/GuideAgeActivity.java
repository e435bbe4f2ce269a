/*
 * Runs a four-page onboarding pager of age images and opens MainActivity once the user moves past
 * the last page. onCreate posts message 65538 with a 2000 ms delay to a GuideAgeHandler on the
 * main looper, and may start a background load. It then builds the pages, swaps the pager's
 * scroller by reflection, and attaches the adapter and page listener. The inner adapter serves
 * views from the same pages list the activity fills. Each onResume writes true under GUIDE_ISSHOW
 * in shared preferences.
 */
package com.obvetro.retouch.guide.age;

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
import app.guide.GuideAgeHandler;
import app.guide.GuideAgePageListener;
import app.guide.UserInfoLoadTask;
import app.guide2.GuidePageView;
import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.util.SharedPrefsHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GuideAgeActivity extends BaseActivity implements View.OnClickListener {

    public NoScrollViewPager viewPager;
    public final ArrayList<GuidePageView> pages = new ArrayList<>();

    public int currentIndex = 0;
    public boolean firstInstall = true;


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);

        // 每隔 2s 自动翻到下一页
        new GuideAgeHandler(this, Looper.getMainLooper()).sendEmptyMessageDelayed(65538, 2000L);
        // The task is submitted when the list is null or holds fewer than two entries: size 1
        // submits it, size 2 skips it.
        if (AppState.localPics == null || AppState.localPics.size() < 2)
            TaskExecutor.getInstance().submit(new UserInfoLoadTask());

        // Each page gets its own image resource and this activity twice; each view is built once
        // here and reused for the life of the activity.
        GuidePageView guidePageView1 = new GuidePageView(this, this, R.mipmap.guide_page_age1);
        GuidePageView guidePageView2 = new GuidePageView(this, this, R.mipmap.guide_page_age2);
        GuidePageView guidePageView3 = new GuidePageView(this, this, R.mipmap.guide_page_age3);
        GuidePageView guidePageView4 = new GuidePageView(this, this, R.mipmap.guide_page_age4);

        // List order is page order, and the list size is the page count returned by getCount().
        pages.add(guidePageView1);
        pages.add(guidePageView2);
        pages.add(guidePageView3);
        pages.add(guidePageView4);

        viewPager = findViewById(R.id.viewPager);
        // 通过反射替换ViewPager的滚动器字段
        try {
            Field mScroller;
            // mScroller is private in ViewPager, so it is made accessible and replaced with a
            // FixedScroller; if anything here throws, the pager keeps its default scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedScroller scroller = new FixedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (Exception nsfe) {

        }
        // The adapter is set after the list is filled because getCount() returns pages.size()
        // directly.
        viewPager.setAdapter(new GuideAgePageAdapter());
        viewPager.addOnPageChangeListener(new GuideAgePageListener(this));
    }

    public final class GuideAgePageAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            return pages.size();
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem() returns the view it adds, so a page matches its key only by identity.
            return view == object;
        }

        // 为ViewPager添加view，类似listview中adapter的getView。
        // 可以只传一个position，然后根据position来取得View
        @NonNull
        @Override
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A position maps to the one view stored in the list, so a page re-instantiated after
            // destroyItem() is the same object, refreshed and added again.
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
            // With four pages, a tap on index 3 gives 4, which is not below the count, so
            // MainActivity opens with extra_is_first_install true and this activity finishes. From
            // index 1 the pager just moves to 2, and clicks on other views do nothing.
            if (item >= viewPager.getAdapter().getCount()) {
                Intent intent = new Intent(GuideAgeActivity.this, MainActivity.class);
                intent.putExtra("extra_is_first_install", true);
                startActivity(intent);
                GuideAgeActivity.this.finish();
            } else {
                viewPager.setCurrentItem(item);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Written on every resume, so the flag is true even if the user leaves before the last
        // page.
        SharedPrefsHelper.putValue(true, "GUIDE_ISSHOW");
    }
}
