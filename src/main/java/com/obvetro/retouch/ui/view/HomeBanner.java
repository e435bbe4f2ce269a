/*
 * Auto-scrolling, looping image carousel built on ViewPager2, with one indicator tab per banner.
 * setBanners pads the list with a copy of the last item in front and of the first at the end,
 * starts on the first real item and builds the tabs. It also schedules a timer task with the given
 * handler every five seconds; that task and the page change listener both receive this view. The
 * adapter loads each image from a local cache file when present, otherwise it shows a placeholder
 * and starts a download. The timer is cancelled on detach and recreated on reattach.
 */
package com.obvetro.retouch.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.banner.CardScaleTransformerAlt;
import app.banner.HomeBannerPageListener;
import app.banner.HomeBannerTimerTask;

import app.util.DownloadManager;

public class HomeBanner extends FrameLayout {
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public ArrayList<HomeBannerBean> banners = new ArrayList<>();
    public BannerAdapter adapter;
    public final LayoutInflater inflater;
    public final Context context;
    public Activity activity;
    public Timer autoScrollTimer;
    public HomeBannerTimerTask scrollTask;
    private Handler scrollHandler;

    public int lastPosition = -1;
    public final View rootView;

    public HomeBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_home_banner, this);
        viewPager = rootView.findViewById(R.id.viewPager);
        tabLayout = rootView.findViewById(R.id.circle_tab);

        // Keeps one page on each side alive beyond the visible one.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(new CardScaleTransformerAlt());
        viewPager.registerOnPageChangeCallback(new HomeBannerPageListener(this));
    }
    public final void setBanners(List<HomeBannerBean> list_banners, Handler handler, MainActivity mainActivity) {
        // Empty input leaves the current banners, adapter and timer unchanged.
        if (list_banners.isEmpty()) {
            return;
        }
        // 设置列表
        banners.clear();
        // Input [A, B, C] becomes [C, A, B, C, A], so scrolling reaches a duplicate at either end;
        // a single item is left unpadded.
        if (list_banners.size() > 1) {
            banners.add(list_banners.get(list_banners.size() - 1));
        }
        banners.addAll(list_banners);
        if (list_banners.size() > 1) {
            banners.add(list_banners.get(0));
        }

        // 设置适配器
        activity = mainActivity;
        // Kept so onAttachedToWindow can restart scrolling after a detach.
        scrollHandler = handler;
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);
        // Index 1 is the first real item of the padded list; with one item there is no padding and
        // index 0 is used.
        viewPager.setCurrentItem(list_banners.size() > 1 ? 1 : 0, false);

        // 设置tab
        tabLayout.removeAllTabs();
        // Tabs follow the real item count, not the padded one, so three banners give three tabs.
        for (int i = 0; i < list_banners.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View v = LayoutInflater.from(context).inflate(R.layout.tab_circle, null, false);
            tab.setCustomView(v);
            tabLayout.addTab(tab);
        }

        // 设置定时任务
        if (autoScrollTimer == null) {
            autoScrollTimer = new Timer();
        }
        if (scrollTask == null) {
            scrollTask = new HomeBannerTimerTask(this, handler);
        }
        // First run after 5000 ms, then every 5000 ms.
        autoScrollTimer.scheduleAtFixedRate(scrollTask, 5000, 5000);


    }

    /**
     * Same padding as setBanners, but it only swaps in a new list and resets the position. It
     * needs setBanners to have run first so that the adapter exists.
     */
    public final void updateBanners(List<HomeBannerBean> list_banners) {
        if (list_banners.isEmpty()) {
            return;
        }
        // 设置列表
        ArrayList<HomeBannerBean> list = new ArrayList<>();
        if (list_banners.size() > 1) {
            list.add(list_banners.get(list_banners.size() - 1));
        }
        list.addAll(list_banners);
        if (list_banners.size() > 1) {
            list.add(list_banners.get(0));
        }
        banners = list;
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(list_banners.size() > 1 ? 1 : 0, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after a detach cancelled the timer; before setBanners there is no handler
        // and nothing is scheduled.
        if (autoScrollTimer == null && scrollHandler != null) {
            autoScrollTimer = new Timer();
            scrollTask = new HomeBannerTimerTask(this, scrollHandler);
            autoScrollTimer.scheduleAtFixedRate(scrollTask, 5000, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScrollTimer != null) {
            // A cancelled Timer cannot schedule again, so the timer and the task are both dropped
            // and rebuilt on the next attach.
            autoScrollTimer.cancel();
            autoScrollTimer = null;
            scrollTask = null;
        }
    }

    public final class BannerAdapter extends RecyclerView.Adapter {
        public final HomeBanner homeBanner = HomeBanner.this;

        @Override
        public final int getItemCount() {
            // Counts the padded list, so three banners give five pages.
            return banners.size();
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BannerViewHolder(inflater.inflate(R.layout.item_banner, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            HomeBanner homeBanner = HomeBanner.this;
            if (homeBanner.banners.size() == 0) return;
            HomeBannerBean homeBannerBean = homeBanner.banners.get(position);
            String pictureUrl = homeBannerBean.getImageUrl();
            // 查看本地有没有
            String localPath = CacheAndStringHelpers.cachePathForUrl("homeBanner", new StringBuilder(), pictureUrl, "/");
            File localFile = new File(localPath);

            // A zero-length file counts as missing, so it triggers a fresh download.
            if(localFile.exists() && localFile.length()>0) {
                Glide.with(homeBanner.activity).load(localPath).into(bannerViewHolder.imageView);
            } else {
                Glide.with(homeBanner.context).load(R.drawable.camerasdk_pic_loading).into(bannerViewHolder.imageView);
                // Downloads into the same local path, so later binds of this item find the cached
                // file.
                DownloadManager.getInstance().download(new BannerImageDownloadListener(this, bannerViewHolder), pictureUrl, localPath);
            }

            // Each page, including the duplicates at the padded ends, reports the bean at its own
            // position.
            bannerViewHolder.imageView.setOnClickListener(new HomeBannerClickListener(this, homeBannerBean));
        }

    }

    public final class BannerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
        }
    }


}
