/*
 * Reloads the first page of blessing templates for the fragment's tab on a worker thread, then
 * updates the list on the UI thread. For the "每日推荐" (daily recommendation) tab, it first reads the
 * date, time-slot and universal settings from the blessing_video_parms config. After a non-empty
 * load on that tab, it may pop up one recommended template, at most once a day. The popup picks a
 * random template whose classification matches the active date window, or else the current time
 * slot, or else the universal type. Any exception shows a failure toast and ends the refresh.
 */
package app.blessing;

import android.text.TextUtils;
import android.view.View;

import app.ai.state.AppState;
import app.ai.state.ToastHelper;
import app.util.AiApiClient;
import app.util.AppPreferences;
import app.util.SharedPrefsHelper;

import com.google.gson.Gson;
import com.obvetro.retouch.activity.repair.video.BlessingVideoListFragment;
import com.obvetro.retouch.model.blessing.BlessingVideoBean;
import com.obvetro.retouch.model.blessing.BlessingVideoParms;
import com.obvetro.retouch.model.blessing.TimeBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public final class BlessingVideoListLoader implements Runnable {

    public final BlessingVideoListFragment task;
    public BlessingVideoListLoader(BlessingVideoListFragment task){
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            // Only this tab parses the config. A missing entry makes fromJson return null and a
            // malformed one throws, and both end in the outer catch with the failure toast.
            if ("每日推荐".equals(task.title)) {
                BlessingVideoParms parms = new Gson().fromJson(AppState.configMap.get("blessing_video_parms"), BlessingVideoParms.class);
                task.dateBean = parms.getDate();
                task.timeList = parms.getTime();
                task.universal = parms.getUniversal();
            }
            // This blocking network call is made on the worker thread. The refresh listener sets
            // page to 1 before this loader runs.
            task.videoList = AiApiClient.getInstance().getBlessingTemplates(task.page, task.title);
            task.refreshLayout.finishRefresh();
            task.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The page advances only after a successful fetch, so the next load-more asks
                    // for page 2.
                    task.page++;
                    task.adapter.items = task.videoList;
                    task.adapter.notifyDataSetChanged();
                    if (task.videoList != null && !task.videoList.isEmpty()) {
                        // A page shorter than 20 is taken as the last one. With 13 items,
                        // load-more is switched off; with exactly 20, it stays on.
                        if (task.videoList.size() < 20) {
                            task.refreshLayout.setEnableLoadMore(false);
                        }
                        task.hintView.setVisibility(View.GONE);
                        task.recyclerView.setVisibility(View.VISIBLE);
                        // The recommendation popup is shown at most once per day
                        if ("每日推荐".equals(task.title) &&
                                AppPreferences.getInstance().getBoolean("SHOW_BLESSING_VIDEO_POPUP")) {
                            Date today = new Date();
                            String dayStr = task.dateFormat.format(today);
                            // Today is recorded before any template is chosen, so the day's popup
                            // chance is spent even when no template matches.
                            if (!dayStr.equals((String) SharedPrefsHelper.getValue("", "FIRST_JOIN_TRANSCRIBE"))){
                                SharedPrefsHelper.putValue(dayStr, "FIRST_JOIN_TRANSCRIBE");
                                ArrayList<BlessingVideoBean> beans = new ArrayList<>();
                                if (task.dateBean != null) {
                                    String classification = task.dateBean.getType();
                                    String firstDay = task.dateBean.getStartDate();
                                    String lastDay = task.dateBean.getEndDate();
                                    // The window starts at midnight of the start day and ends at
                                    // midnight of the end day, so the end day itself falls outside
                                    // it. A template counts only when its classification equals
                                    // the date type exactly.
                                    if (!TextUtils.isEmpty(classification) && !TextUtils.isEmpty(firstDay) && !TextUtils.isEmpty(lastDay)) {
                                        try {
                                            Date start = task.dateTimeFormat.parse(firstDay + " 00:00:00");
                                            boolean isReach = start != null && start.getTime() < System.currentTimeMillis();
                                            if (isReach && !TextUtils.isEmpty(lastDay)) {
                                                Date end = task.dateTimeFormat.parse(lastDay + " 00:00:00");
                                                boolean isEnd = end != null && end.getTime() > System.currentTimeMillis();
                                                if (isEnd) {
                                                    for (int j = 0; j < task.videoList.size(); j++) {
                                                        BlessingVideoBean blessingVideoBean = task.videoList.get(j);
                                                        if (classification.equals(blessingVideoBean.getClassification())) {
                                                            beans.add(blessingVideoBean);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (ParseException e) {
                                            // A bad date string exits the whole UI runnable here,
                                            // so no popup is shown, yet today is already stored.
                                            return;
                                        }
                                    }
                                }
                                if (beans.size() > 0) {
                                    task.showPreviewPopup(beans.get(new Random().nextInt(beans.size())));
                                } else {
                                    // Fall back to the time-of-day type, then to the universal type
                                    if (task.timeList != null) {
                                        String classification = "";
                                        // The first slot whose start is before now and whose end
                                        // is after now wins. Slot times are joined to today's date
                                        // and given seconds, so "08:30" becomes dayStr plus "
                                        // 08:30:00".
                                        for (int k = 0; k < task.timeList.size(); k++) {
                                            TimeBean timeBean = task.timeList.get(k);
                                            String startTime = timeBean.getStartTime();
                                            String endTime = timeBean.getEndTime();
                                            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                                                try {
                                                    Date startDate = task.dateTimeFormat.parse(dayStr + " " + startTime + ":00");
                                                    Date endDate = task.dateTimeFormat.parse(dayStr + " " + endTime + ":00");
                                                    if (startDate != null && startDate.getTime() < System.currentTimeMillis()
                                                            && endDate != null && endDate.getTime() > System.currentTimeMillis()) {
                                                        classification = timeBean.getType();
                                                        break;
                                                    }
                                                } catch (ParseException e2) {
                                                    // A slot that fails to parse stops the search and
                                                    // leaves the classification empty.
                                                    break;
                                                }
                                            }
                                        }
                                        // This runs even when no slot covers the current time,
                                        // with an empty classification.
                                        task.filterByClassification(classification, beans);
                                    }
                                    if (beans.size() > 0) {
                                        task.showPreviewPopup(beans.get(new Random().nextInt(beans.size())));
                                    } else {
                                        // This is also reached when timeList is null, so the
                                        // universal type serves as the last resort.
                                        task.filterByClassification(task.universal, beans);
                                        if (beans.size() > 0) {
                                            task.showPreviewPopup(beans.get(new Random().nextInt(beans.size())));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A null or empty result hides the list, shows the hint view and stops
                        // further paging.
                        task.refreshLayout.setEnableLoadMore(false);
                        task.hintView.setVisibility(View.VISIBLE);
                        task.recyclerView.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            // This catches failures from both the config parse and the fetch. runOnUiThread is
            // needed because this catch runs on the worker thread.
            task.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ToastHelper.showToast("信息获取失败~");
                    task.refreshLayout.finishRefresh();
                }
            });
        }
    }
}
