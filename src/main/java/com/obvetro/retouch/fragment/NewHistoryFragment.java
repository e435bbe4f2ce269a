/*
 * Fragment that shows saved retouch history as one ViewPager2 page per type group, with the tabs
 * bound by TabLayoutMediator. loadHistoryTypes queries REPAIRED_PIC, folds related type codes into
 * a single group code, and orders the groups by their newest record. onCreateView builds the pager
 * from that list and registers a receiver. When the broadcast arrives, the receiver reloads the
 * group list; if its size changed, it inserts or removes the broadcast type's group in the
 * adapter. The empty-state text is visible whenever the list is empty, and the receiver is
 * unregistered in onDestroy.
 */
package com.obvetro.retouch.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;
import java.util.List;

import app.data.RetouchDao;

import app.home2.ActivityResultHandler;
import app.home2.HistoryTabConfigurer;

import app.util.DeviceUtils;

import history.HistoryPagerAdapter;

public class NewHistoryFragment extends Fragment implements View.OnClickListener, ActivityResultHandler {
    /**
     * Request code that handleActivityResult compares against to pick out refresh results.
     */
    public static final int REQUEST_REFRESH = 0;
    public View barView;
    public int barHeight;
    public View rootView;
    public MainActivity activity;
    public TextView emptyView;
    /**
     * Raw list of Integer group codes from loadHistoryTypes; the receiver replaces it after each
     * change it detects.
     */
    public ArrayList historyTypes = new ArrayList();
    public LocatiopnBroadcast broadcastReceiver;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public HistoryPagerAdapter adapter;

    /**
     * 查找历史数据里面都有哪些类型
     */
    public static ArrayList loadHistoryTypes() {
        RetouchDao retouchDao = RetouchDao.getInstance();
        ArrayList<Integer> types = new ArrayList<>();
        // For example, rows of type 36 at time 100, type 2 at time 200 and type 54 at time 150
        // give group 2 (newest 200) and group 13 (newest 150), so the result is [2, 13].
        String sql = "SELECT type_group, last_created_at FROM (SELECT CASE WHEN type IN (2,36,42,61) THEN 2 WHEN type IN (28,35,52) THEN 28 WHEN type IN (13,54) THEN 13 WHEN type IN (22,53) THEN 22 WHEN type IN (6,33) THEN 6 WHEN type IN (7,56) THEN 7 WHEN type IN (1,51,55,58) THEN 1 ELSE type END AS type_group, MAX(createTime) as last_created_at FROM REPAIRED_PIC GROUP BY type_group) ORDER BY last_created_at DESC";
        Cursor cursor = retouchDao.database.rawQuery(sql, null);
        // A null cursor leaves the list empty, which the callers treat as having no history.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int type = cursor.getInt(cursor.getColumnIndex("type_group"));
                types.add(type);
            }
            cursor.close();
        }
        if (types.isEmpty()) {
            return types = new ArrayList();
        }
        return types;
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View v) {
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REFRESH) {
            if (resultCode == Activity.RESULT_OK) {
                // 读取刷新标记，但结果未被使用
                data.getBooleanExtra("extra_refresh_list", false);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Later calls such as registerReceiver, unregisterReceiver and the status-bar lookup go
        // through this field, so the fragment expects a MainActivity host.
        if (context instanceof MainActivity) {
            this.activity = ((MainActivity) context);
        }
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fr_new_history, container, false);
        // The receiver listens for a single custom action and is registered on the host activity;
        // onDestroy removes it from that same activity.
        this.broadcastReceiver = new LocatiopnBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obvetro.retouch.LocatiopnBroadcast");
        this.activity.registerReceiver(this.broadcastReceiver, filter);

        this.tabLayout = this.rootView.findViewById(R.id.tablayout);
        this.viewPager = this.rootView.findViewById(R.id.viewPager);
        this.emptyView = rootView.findViewById(R.id.tv_nodatas);
        // The old list is cleared and then replaced by a fresh query, so the pager is built from
        // the current database contents.
        this.historyTypes.clear();
        this.historyTypes = loadHistoryTypes();
        if (historyTypes.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Keeps one page on each side of the current page alive.
        this.viewPager.setOffscreenPageLimit(1);
        this.adapter = new HistoryPagerAdapter(this.activity, this.historyTypes);
        this.viewPager.setAdapter(adapter);
        // Swiping is disabled, so pages change only through the tabs.
        this.viewPager.setUserInputEnabled(false);
        // autoRefresh is true, so the mediator rebuilds the tabs when the broadcast below inserts or
        // removes a page (a group first recorded while the tab is open gets its tab).
        new TabLayoutMediator(this.tabLayout, this.viewPager, true, new HistoryTabConfigurer(this)).attach();

        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.activity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public final void onResume() {
        {
            super.onResume();
            // The bar view is resized to the status bar height on each resume.
            barHeight = DeviceUtils.getStatusBarHeight(activity);
            barView = rootView.findViewById(R.id.view_bar);
            ConstraintLayout.LayoutParams barParams = (ConstraintLayout.LayoutParams) barView.getLayoutParams();
            barParams.height = barHeight;
            barView.setLayoutParams(barParams);

        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    public class LocatiopnBroadcast extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // A missing extra gives 0, which falls through to the default case and is used
                // unchanged.
                int type = intent.getIntExtra("type", 0);
                int filterType;
                // The switch mirrors the CASE in loadHistoryTypes, so a broadcast type maps to the
                // same group code as the stored rows; for example, 54 maps to 13, while an
                // unlisted 99 stays 99.
                switch (type) {
                    case 2:
                    case 36:
                    case 42:
                    case 61:
                        filterType = 2;
                        break;
                    case 28:
                    case 35:
                    case 52:
                        filterType = 28;
                        break;
                    case 6:
                    case 33:
                        filterType = 6;
                        break;
                    case 1:
                    case 51:
                    case 55:
                    case 58:
                        filterType = 1;
                        break;
                    case 22:
                    case 53:
                        filterType = 22;
                        break;
                    case 13:
                    case 54:
                        filterType = 13;
                        break;
                    case 7:
                    case 56:
                        filterType = 7;
                        break;
                    default:
                        filterType = type;
                }

                if ("com.obvetro.retouch.LocatiopnBroadcast".equals(action)) {
                    ArrayList mHistoryTypes = NewHistoryFragment.loadHistoryTypes();
                    // Only a change in the number of groups is acted on. For example, with [2, 13]
                    // on screen, a reload of [2, 13, 7] and a broadcast type of 56 gives
                    // filterType 7, which is appended at index 2.
                    if (historyTypes.size() != mHistoryTypes.size()) {
                        GuideLog.e("刷新数据库111");
                        if (historyTypes.size() < mHistoryTypes.size()) {
                            List<Integer> types = adapter.types;
                            // The contains check keeps the same group from getting a second page.
                            if (!types.contains(Integer.valueOf(filterType))) {
                                int size = types.size();
                                types.add(Integer.valueOf(filterType));
                                // The new group is added at the end, not at its newest-first
                                // position from the query.
                                adapter.notifyItemInserted(size);
                            }
                        } else {
                            List<Integer> types = adapter.types;
                            if (types.contains(Integer.valueOf(filterType))) {
                                // indexOf boxes filterType and finds it by value, while
                                // remove(int) then removes by position; this removes the page that
                                // matches the group.
                                int index = types.indexOf(filterType);
                                types.remove(index);
                                adapter.notifyItemRemoved(index);
                            }
                        }
                        // The reloaded list is kept so that the next broadcast compares against
                        // the current group count.
                        historyTypes = mHistoryTypes;
                        if (historyTypes.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                }

            }
        }
    }


}
