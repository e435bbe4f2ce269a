/*
 * Runs an onboarding pager of four video pages and leads into MainActivity. Each page is a
 * VideoGuidePageView kept in pages, and the adapter reads that list by position. It starts a
 * page's video when the pager instantiates the page and stops it when the page is destroyed. The
 * tv_next click advances one page, and past the last page it opens MainActivity and finishes. Each
 * onResume stores true under GUIDE_ISSHOW. When AppState.localPics is null or holds fewer than two
 * entries, onCreate also submits a LoadRestoreDataTask to TaskExecutor.
 */
package com.obvetro.retouch.guide.restore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.ui.NoScrollViewPager;

import guidepage.VideoGuidePageView;
import guidepage.VideoReplayListener;
import app.jalvator.LoadRestoreDataTask;
import app.jalvator.JalvaTorHandler;
import app.jalvator.RestorePageChangeListener;
import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.util.SharedPrefsHelper;
import app.dialog.FixedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GuideRestoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Raw list of page views in display order: its size is the adapter's page count, and the
     * adapter casts each entry to VideoGuidePageView, so only that type may be added.
     */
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
        new JalvaTorHandler(this, Looper.getMainLooper()).sendEmptyMessageDelayed(65538, 2000L);
        // The null test comes first so size() is never called on null; a list with one picture
        // (size 1 < 2) also triggers the load.
        if (AppState.localPics == null || AppState.localPics.size() < 2) {
            TaskExecutor.getInstance().submit(new LoadRestoreDataTask());
        }

        VideoGuidePageView v1 = new VideoGuidePageView(this, this, "android.resource://" + getPackageName() + "/2131689483", this, "画质修复", "消除划痕，让照片更清晰");
        VideoGuidePageView v2 = new VideoGuidePageView(this, this, "android.resource://" + getPackageName() + "/2131689484", this, "照片动态修复", "视频制作，让照片更动人");
        VideoGuidePageView v3 = new VideoGuidePageView(this, this, "android.resource://" + getPackageName() + "/2131689485", this, "照片上色", "智能上色，让照片更多彩");
        VideoGuidePageView v4 = new VideoGuidePageView(this, this, "android.resource://" + getPackageName() + "/2131689486", this, "抠图换背景", "场景多变，让照片更创意");
        pages.add(v1);
        pages.add(v2);
        pages.add(v3);
        pages.add(v4);

        // The pager must be looked up before the reflection block, which takes the new scroller's
        // context from it.
        this.pager = findViewById(R.id.viewPager);
        // Reflection sets ViewPager's field "mScroller" to a FixedScroller. Any failure is ignored and the
        // pager keeps its own scroller.
        try {
            // replace the pager's internal scroller through reflection
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedScroller scroller = new FixedScroller(pager.getContext());
            mScroller.set(pager, scroller);
        } catch (Exception e) {
        }
        this.pager.setAdapter(new GuideRestorePagerAdapter());
        // The listener gets this activity, so it can act on the activity's pager and fields.
        this.pager.addOnPageChangeListener(new RestorePageChangeListener(this));

    }

    @Override
    public final void onResume() {
        super.onResume();
        // This write happens on every resume, not only the first one.
        SharedPrefsHelper.putValue(true, "GUIDE_ISSHOW");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_next) {
            // With four pages, a click on the last page (index 3) gives 4 >= 4 and leaves the
            // guide, while a click on page 0 moves to page 1.
            int index = pager.getCurrentItem() + 1;
            if (index >= pager.getAdapter().getCount()) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("extra_is_first_install", true);
                startActivity(intent);
                // The guide closes itself once MainActivity starts, so Back from there does not
                // return to it.
                finish();
            } else {
                pager.setCurrentItem(index);
            }
        }
    }

    /**
     * The page view itself is the key object, so the pager can match keys to views by identity.
     */
    public final class GuideRestorePagerAdapter extends PagerAdapter {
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

        // starts the page's video, adds the page and returns it as its key
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            VideoGuidePageView pageView = (VideoGuidePageView) pages.get(position);
            // The video source is set again on every instantiation, so a page that was destroyed
            // and stopped plays again when the pager brings it back.
            Uri uri = Uri.parse(pageView.videoUrl);
            pageView.videoView.setVideoURI(uri);
            // The completion listener is built from the page, so it acts on that page's own video.
            pageView.videoView.setOnCompletionListener(new VideoReplayListener(pageView));
            pageView.videoView.start();
            container.addView(pageView);
            return pageView;
        }

        // stops the page's video and removes the page
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The page is found by position in pages instead of through the key object; both give
            // the same view.
            VideoView videoView = ((VideoGuidePageView) pages.get(position)).videoView;
            // pause() is called only while the video plays, but stopPlayback() always runs, so
            // playback stops even for a paused or finished video.
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            videoView.stopPlayback();
            container.removeView((View) pages.get(position));
        }
    }
}
