/*
 * Opens the detail dialog for a tapped home card. It reaches the fragment through the adapter's
 * listener, creates the SelveRexDialog once and keeps it on the fragment, and pauses the home
 * grid's video. It then loads the item into the dialog's DescriptionPicAdapter, sizes the pager by
 * the item's ratio, builds one tab per tag and shows the dialog.
 */
package app.selverex;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;

import app.banner.CategoryInfo;
import app.home2.HomeFragment2;
import app.home2.MusicPlayerListener;
import app.home2.PlayerResumeListener;
import app.home2.ResultCallback;

/**
 * 卡片点击事件：获取模板数据，显示 SelveRexDialog 弹窗
 */
public final class TabDialogClickListener implements View.OnClickListener {

    public final HomeHotAdapter owner;
    public final CategoryInfo template;

    public TabDialogClickListener(HomeHotAdapter owner, CategoryInfo template) {
        this.owner = owner;
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        HomeHotAdapter.HotAdapterListener listener = owner.listener;
        // 监听器实际类型为 MusicPlayerListener
        MusicPlayerListener listenerPlayer = (MusicPlayerListener) listener;
        HomeFragment2 fragment = listenerPlayer.owner;
        SelveRexDialog homeHelper = fragment.homeHelper;
        // The dialog is built on the first click and reused afterward; its dismiss listener is
        // attached only at that point.
        if (homeHelper == null) {
            // 初始化弹窗
            SelveRexDialog helper = fragment.homeHelper = new SelveRexDialog(fragment.requireContext(), fragment.activity, new ResultCallback(listenerPlayer));
            helper.setOnDismissListener(new PlayerResumeListener(listenerPlayer));
        }
        // The home player is paused rather than released, so it and playingPosition stay intact;
        // an error from a player in a bad state is printed and ignored.
        if (fragment.homeAdapter != null) {
            MediaPlayer player = fragment.homeAdapter.mediaPlayer;
            if (player != null) {
                try {
                    if (player.isPlaying()) {
                        fragment.homeAdapter.mediaPlayer.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        SelveRexDialog helper = fragment.homeHelper;
        CategoryInfo item = template;
        // All adapter fields are set before notifyDataSetChanged, so every page binds against the
        // new item.
        helper.selectedItem = item;
        boolean isVideo = item.type == 1;
        DescriptionPicAdapter adapter = helper.adapter;
        adapter.paths = item.tags;
        Activity activity = adapter.activity = helper.activity;
        // Only type 1 items turn page 0 into a video, with extra as its URL.
        adapter.videoEnabled = isVideo;
        adapter.currentVideo = item.extra;
        adapter.notifyDataSetChanged();
        String aspectRatio = item.description;
        String ratio;
        // Same fallback as the home card: a missing, empty or "null" description gives a square
        // pager.
        if (aspectRatio == null || aspectRatio.isEmpty() || "null".equals(aspectRatio)) {
            ratio = "1:1";
        } else {
            ratio = item.description;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) helper.viewPager.getLayoutParams();
        layoutParams.dimensionRatio = ratio;
        // The full width, and a height that the ratio sets. A width of 1080 at "16:9" gives
        // about 608.
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT; // 0 表示基于比例自动计算
        helper.viewPager.setLayoutParams(layoutParams);
        // Tabs are rebuilt for each item so that there is one per tag, matching the page count.
        helper.tabLayout.removeAllTabs();
        for (int i = 0; i < helper.selectedItem.tags.size(); i++) {
            TabLayout.Tab tab = helper.tabLayout.newTab();
            View customView = LayoutInflater.from(activity)
                    .inflate(R.layout.tab_painting, null, false);
            tab.setCustomView(customView);
            helper.tabLayout.addTab(tab);
        }
        // Selecting a tab moves the pager through TabSelectionListener.
        helper.tabLayout.addOnTabSelectedListener(new TabSelectionListener(helper));

        // Shown last, once the data and layout are in place.
        fragment.homeHelper.show();
    }
}
