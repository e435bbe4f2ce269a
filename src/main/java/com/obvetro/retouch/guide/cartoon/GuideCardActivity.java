/*
 * Runs a four-page onboarding pager of cartoon images and opens MainActivity once the user moves
 * past the last page. onCreate creates a GuideCardHandler on the main looper with this activity,
 * and may start a background load. It then builds the pages, swaps the pager's scroller by
 * reflection, and attaches the adapter and page listener. The inner adapter reads and serves the
 * same pages list the activity fills. Each resume writes true under GUIDE_ISSHOW in shared
 * preferences.
 */
package com.obvetro.retouch.guide.cartoon;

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
import guidecard.GuideCardHandler;
import guidecard.GuideCardPageListener;
import guide.LoadInfoTask;
import app.guide2.GuidePageView;
import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.util.SharedPrefsHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GuideCardActivity extends BaseActivity implements View.OnClickListener {

    public NoScrollViewPager viewPager;
    public final ArrayList<GuidePageView> pages = new ArrayList<>();

    public int currentIndex = 0;
    public boolean firstInstall = true;


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);

        new GuideCardHandler(this, Looper.getMainLooper());
        // LoadInfoTask runs only when AppState.localPics is null or has zero or one entry; two or
        // more skips it.
        if (AppState.localPics == null || AppState.localPics.size() < 2)
            TaskExecutor.getInstance().submit(new LoadInfoTask());

        GuidePageView guidePageView1 = new GuidePageView(this, this, R.mipmap.guide_page_cartoon1);
        GuidePageView guidePageView2 = new GuidePageView(this, this, R.mipmap.guide_page_cartoon2);
        GuidePageView guidePageView3 = new GuidePageView(this, this, R.mipmap.guide_page_cartoon3);
        GuidePageView guidePageView4 = new GuidePageView(this, this, R.mipmap.guide_page_cartoon4);

        // List order is page order, and the list size is the page count returned by getCount().
        pages.add(guidePageView1);
        pages.add(guidePageView2);
        pages.add(guidePageView3);
        pages.add(guidePageView4);

        // Looked up before the reflection block, which needs the pager's context and writes into
        // the pager.
        viewPager = findViewById(R.id.viewPager);
        // 通过反射替换ViewPager的滚动器字段
        try {
            Field mScroller;
            // ViewPager keeps its scroller in the private mScroller field, which is opened and set
            // to a FixedScroller; if the lookup or the assignment throws, the default scroller
            // stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedScroller scroller = new FixedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (Exception nsfe) {

        }
        // getCount() reads pages.size() live, so setting the adapter after the four adds makes the
        // pager see four pages.
        viewPager.setAdapter(new GuideCardPageAdapter());
        viewPager.addOnPageChangeListener(new GuideCardPageListener(this));
    }

    public final class GuideCardPageAdapter extends PagerAdapter {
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
            // Pages are not recreated: the list keeps one view per position, refreshed each time
            // the pager attaches it.
            GuidePageView imageView = pages.get(position);
            imageView.refresh();
            container.addView(imageView);
            return imageView;
        }

        @Override
        public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the listed view for this position, which is the same object
            // instantiateItem() returned.
            container.removeView(pages.get(position));
        }

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_next) {
            int item = viewPager.getCurrentItem();
            item += 1;
            // Tapping tv_next on the last index (3 of 4) yields 4 >= 4, so MainActivity starts
            // with extra_is_first_install true and the guide finishes. Earlier taps move forward
            // one page, and other view ids are ignored.
            if (item >= viewPager.getAdapter().getCount()) {
                Intent intent = new Intent(GuideCardActivity.this, MainActivity.class);
                intent.putExtra("extra_is_first_install", true);
                startActivity(intent);
                GuideCardActivity.this.finish();
            } else {
                viewPager.setCurrentItem(item);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set on every resume, so leaving before the last page still records the flag.
        SharedPrefsHelper.putValue(true, "GUIDE_ISSHOW");
    }
}
