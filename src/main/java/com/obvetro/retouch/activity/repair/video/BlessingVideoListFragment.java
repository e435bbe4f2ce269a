/*
 * Shows one tab of blessing videos in a two-column grid inside BlessingVideoActivity. It hooks
 * pull-to-refresh and load-more up to listener objects and queues the first load on TaskExecutor
 * from onCreateView. Paging and list state live in public fields (page, videoList, timeList,
 * dateBean) that those loader and listener classes receive this fragment for. showPreviewPopup
 * plays a cached or newly downloaded copy of a video in a shared popup. onVideoSelected and the
 * popup's make button both open BlessingVideoMakeActivity and clear refreshOnResume, so the next
 * onResume keeps the current list. onAttach must run before onCreateView, because the adapter,
 * header and popup are built from activity.
 */
package com.obvetro.retouch.activity.repair.video;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blessing.BlessingVideoListLoader;
import app.blessing.BlessingVideoLoadListener;
import app.blessing.BlessingVideoReloadListener;
import app.blessing.DownloadAudioCallback;
import app.ai.state.TaskExecutor;
import app.util.DownloadManager;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.blessing.BlessingVideoBean;
import com.obvetro.retouch.model.blessing.DateBean;
import com.obvetro.retouch.model.blessing.TimeBean;
import com.scwang.smart.refresh.header.ClassicsHeader;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BlessingVideoListFragment extends Fragment implements BlessingVideoPopup.PopupActionListener, BlessingVideoAdapter.VideoSelectCallback {

    /**
     * Set in onAttach only when the host is a BlessingVideoActivity; for any other host it stays
     * null and is passed on as null.
     */
    public BlessingVideoActivity activity;
    public View rootView;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public BlessingVideoAdapter adapter;
    public String title               = "";
    /**
     * First page is 1; it is reset to 1 before each full reload in onCreateView and onResume.
     */
    public int    page                = 1;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public DateBean               dateBean   = new DateBean();
    public List<TimeBean>         timeList   = new ArrayList<>();
    public List<BlessingVideoBean> videoList   = new ArrayList<>();
    public TextView hintView;
    public String universal = "其他";
    /**
     * Created on the first preview and reused for later ones, so its video view, bean and recorded
     * path carry over between previews.
     */
    public BlessingVideoPopup previewPopup;

    /**
     * 为 false 时，onResume 不重新加载列表（从制作界面返回时）
     */
    public boolean  refreshOnResume    = true;
    /**
     * Shows the popup over the window and dims the host window to alpha 0.1, which the popup's
     * dismiss sets back to 1.0. It then plays the video from a local path derived from its URL,
     * downloading first when that file is absent; a null bean or URL shows the popup with nothing
     * playing.
     */
    public void showPreviewPopup(BlessingVideoBean videoBean){
        if (previewPopup == null) {
            previewPopup = new BlessingVideoPopup(activity, this);
        }
        BlessingVideoPopup popup = previewPopup;
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.showAsDropDown(rootView, 0, 0, Gravity.BOTTOM);
        Activity popupActivity = popup.activity;
        WindowManager.LayoutParams lp = popupActivity.getWindow().getAttributes();
        lp.alpha = 0.1f;
        popupActivity.getWindow().setAttributes(lp);
        // Assigned even when null, so the popup's make button acts on this bean and not on one
        // left from an earlier preview.
        popup.videoBean = videoBean;
        if (videoBean != null && videoBean.getResult_video_url() != null) {
            String videoUrl = videoBean.getResult_video_url();
            // Path is built from the URL under the soundDrawingVideo key and checked before
            // downloading, so a copy already on disk plays without a new download.
            String videoPath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("soundDrawingVideo", new StringBuilder(), videoUrl,
                    "/");
            if (android.support.v4.media.FileAndLevelHelpers.fileExists(videoPath)) {
                popup.playVideo(videoPath);
            } else {
                // On this branch nothing is played here; the callback is handed the popup and the
                // download target path.
                DownloadManager.getInstance().download(new DownloadAudioCallback(popup), videoUrl, videoPath);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BlessingVideoActivity) {
            activity = (BlessingVideoActivity) context;
        }
    }

    public static final int DEFAULT_FLAG = 0;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are optional; without them title stays empty and onResume never reloads.
        rootView = inflater.inflate(R.layout.fr_blessing_video, container, false);
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
        recyclerView = rootView.findViewById(R.id.recyclerView);
        hintView     = rootView.findViewById(R.id.tv_hint);
        // activity is passed both as context and as activity, and is null if onAttach saw a
        // different host.
        adapter      = new BlessingVideoAdapter(activity, activity, this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity, null));
        // Refresh and load-more are handled by separate listener objects, each given this
        // fragment.
        refreshLayout.setOnRefreshListener(new BlessingVideoReloadListener(this));
        refreshLayout.setOnLoadMoreListener(new BlessingVideoLoadListener(this));
        // Resetting here means a rebuilt view starts from the first page with load-more on,
        // whatever an earlier view left in these fields.
        page = 1;
        refreshLayout.setEnableLoadMore(true);
        // The first page is requested as soon as the view exists; for the tab matched in onResume
        // a second load follows right away, since refreshOnResume starts true.
        TaskExecutor.getInstance().submit(new BlessingVideoListLoader(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the tab whose title equals this literal reloads on resume, and only while
        // refreshOnResume is still true.
        if ("精选".equals(title) && refreshOnResume) {
            page = 1;
            refreshLayout.setEnableLoadMore(true);
            TaskExecutor.getInstance().submit(new BlessingVideoListLoader(this));
        }
        // Reset after the check, so a skip lasts for one resume: the return from the make screen
        // skips, and the next resume reloads.
        refreshOnResume = true;

    }

    /**
     * Appends to fitList, without clearing it, every video in videoList whose classification
     * equals the given one exactly; a null or empty classification adds nothing. For example,
     * classifications A, B, A with classification A add the first and third videos.
     */
    public void filterByClassification(String classification, ArrayList<BlessingVideoBean> fitList) {
        if (!TextUtils.isEmpty(classification)) {
            for (int index = 0; index < videoList.size(); index++) {
                BlessingVideoBean videoBean = videoList.get(index);
                if (classification.equals(videoBean.getClassification())) {
                    fitList.add(videoBean);
                }
            }
        }
    }

    @Override
    public void onVideoSelected(BlessingVideoBean videoBean) {
        // Cleared before the make screen starts, so the onResume on return keeps the current list
        // instead of reloading page 1.
        refreshOnResume = false;
        Intent intent = new Intent(activity, BlessingVideoMakeActivity.class);
        intent.putExtra("LIST_BEAN", videoBean);
        startActivity(intent);

    }
}
