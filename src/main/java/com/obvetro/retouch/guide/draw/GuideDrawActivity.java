/*
 * Shows four draw-themed guide pages, each built with an image, a title and a subtitle, and opens
 * MainActivity when the user moves past the last one. onCreate posts message 65538 after 2000 ms
 * to a GuideAutoScrollHandler on the main looper, and queues GuideDataLoader when local pictures
 * are short. It then builds the pages, replaces the pager's scroller by reflection, and attaches
 * the adapter and GuidePageChangeListener. The adapter loads each page's image with Glide whenever
 * the page is attached. Each resume writes true under GUIDE_ISSHOW.
 */
package com.obvetro.retouch.guide.draw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.ui.NoScrollViewPager;

import app.dialog.FixedScroller;
import app.guide2.GuideAutoScrollHandler;
import app.guide2.GuideDataLoader;
import app.guide2.GuidePageChangeListener;
import app.guide2.GuidePageView;
import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.util.SharedPrefsHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GuideDrawActivity extends BaseActivity implements View.OnClickListener  {

    public NoScrollViewPager viewPager;
    public final ArrayList<GuidePageView> pages = new ArrayList<>();

    public int currentIndex = 0;
    public boolean firstInstall = true;


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);

        // 每隔 2s 自动翻到下一页
        new GuideAutoScrollHandler(this, Looper.getMainLooper()).sendEmptyMessageDelayed(65538, 2000L);
        // GuideDataLoader is queued only for a null list or one with fewer than two entries; a
        // size of 2 or more skips it.
        if (AppState.localPics == null || AppState.localPics.size() < 2)
            TaskExecutor.getInstance().submit(new GuideDataLoader());

        // 时光绘影
        GuidePageView guidePageView1 = new GuidePageView(this, this, R.mipmap.guide_page_draw1,this, "时光绘影", "穿越时空的情感互动");
        // 每日祝福
        GuidePageView guidePageView2 = new GuidePageView(this, this, R.mipmap.guide_page_draw2, this, "每日祝福", "用你的声音，定制问候");
        // 每日海报
        GuidePageView guidePageView3 = new GuidePageView(this, this, R.mipmap.guide_page_draw3, this ,"每日海报", "智能生成祝福海报");
        // 时光聊天室
        GuidePageView guidePageView4 = new GuidePageView(this, this, R.mipmap.guide_page_draw4,  this,"时光聊天室", "智能伴侣，亲密对话");

        // List order is page order, and the list size is the page count returned by getCount().
        pages.add(guidePageView1);
        pages.add(guidePageView2);
        pages.add(guidePageView3);
        pages.add(guidePageView4);

        // Fetched before the reflection step, which takes its context and writes its scroller.
        viewPager = findViewById(R.id.viewPager);
        // 通过反射替换ViewPager的滚动器字段
        try {
            Field mScroller;
            // The private mScroller field is opened with setAccessible and set to a FixedScroller;
            // if the lookup or the assignment throws, the empty catch keeps the default scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedScroller scroller = new FixedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (Exception nsfe) {

        }
        // Attached after the pages exist, since getCount() reads pages.size() at call time.
        viewPager.setAdapter(new GuideDrawPageAdapter());
        viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));
    }

    public final class GuideDrawPageAdapter extends PagerAdapter {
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
            GuidePageView imageView = pages.get(position);
            // Glide loads whatever the page's position field holds, center-cropped, into its image
            // view. This happens each time the pager attaches the page, and the same view object
            // from the list is reused.
            Glide.with(imageView.getContext()).load(imageView.position).centerCrop().into(imageView.image);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the list's view for this position, the same object instantiateItem() added.
            container.removeView(pages.get(position));
        }

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_next) {
            int item = viewPager.getCurrentItem();
            item += 1;
            // At index 3 of 4 the next item is 4, which reaches the count, so MainActivity opens
            // with extra_is_first_install true and the guide finishes. From index 0 to 2 the pager
            // just advances.
            if (item >= viewPager.getAdapter().getCount()) {
                Intent intent = new Intent(GuideDrawActivity.this, MainActivity.class);
                intent.putExtra("extra_is_first_install", true);
                startActivity(intent);
                GuideDrawActivity.this.finish();
            } else {
                viewPager.setCurrentItem(item);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Written on each resume, not only at the end of the guide.
        SharedPrefsHelper.putValue(true, "GUIDE_ISSHOW");
    }
}
