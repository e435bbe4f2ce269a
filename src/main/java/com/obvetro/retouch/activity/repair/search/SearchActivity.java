/*
 * Searches the app's functions by name. initViews wires the views, loads this user's rows from
 * TABLE_SEARCH_HISTORY into a flow layout, and takes the function list from the AppState group
 * named "全部". filterFunctions matches a query against those functions, adds matches from keyword
 * aliases, shows the results or an empty state, then saves the query to history and reloads it.
 * onClick clears history, leaves the search, or sends feedback, and a video picked from a function
 * card opens VideoFrameActivity.
 */
package com.obvetro.retouch.activity.repair.search;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.FamilyPreviewPresenter;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.VideoFrameActivity;
import com.obvetro.retouch.activity.repair.chat.flow.FlowLayout;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.whole.pickvideo.beans.VideoFile;

import app.home.SearchButtonWatcher;
import app.home.SearchClearWatcher;
import app.home.SearchEditorActionListener;
import app.home.SearchTagClickListener;

import app.dialog.DefaultConfirmDialog;

import app.chat.grid.ListGridAdapter;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;

import app.util.HomeDataProvider;
import app.util.RemoteApi;

import app.user.UserHelper;

import app.data.RetouchDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.mvp.BasePresenter;
import com.obvetro.retouch.whole.pickvideo.VideoPickActivity;

public class SearchActivity extends BaseMvpActivity implements View.OnClickListener, FunctionAdapter.OnFunctionClickListener {
    public static final int DEFAULT_INDEX = 0;
    public String defaultHint = "";

    public EditText searchInput;
    public ImageView closeButton;
    public ImageView deleteButton;
    public FlowLayout historyFlow;
    public ListGridAdapter historyAdapter;
    /**
     * Replaced by a new list on every loadHistory call, and shared with historyAdapter.items.
     */
    public ArrayList historyItems = new ArrayList();

    public ConstraintLayout historyLayout;
    public ConstraintLayout functionLayout;
    public ConstraintLayout emptyLayout;
    public ConstraintLayout startLayout;
    public EditText feedbackInput;

    public RecyclerView functionList;
    public FunctionAdapter functionAdapter;
    /**
     * A set, so a function matched both by name and by an alias is listed once; the results shown
     * follow the set's iteration order, not the function order.
     */
    public HashSet<NewHomeFunction.Bean> matchedFunctions;
    public DefaultConfirmDialog clearDialog;
    /**
     * Stays empty if no group named "全部" is found, and every search then shows the empty state.
     */
    public List<NewHomeFunction.Bean> allFunctions = new ArrayList<>();

    @Override
    public final void initViews() {
        matchedFunctions = new HashSet<>();
        defaultHint = getIntent().getStringExtra("extra_default_hint");
        ((TextView) findViewById(R.id.tv_title)).setText("功能搜索");
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        historyLayout = findViewById(R.id.cl_history);
        functionLayout = findViewById(R.id.cl_function);
        functionList = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.cl_no_function);
        startLayout = findViewById(R.id.cl_start);
        // Starts disabled, so the feedback submission in onClick cannot run until something
        // enables this view.
        startLayout.setEnabled(false);
        startLayout.setOnClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        functionList.setLayoutManager(gridLayoutManager);
        // The activity is passed as context, as activity (font, Glide, runOnUiThread) and as the
        // click listener that FunctionClickListener casts back to SearchActivity.
        functionAdapter = new FunctionAdapter(this, this, this);
        functionList.setAdapter(functionAdapter);
        searchInput = findViewById(R.id.edittext);
        feedbackInput = findViewById(R.id.et_questionnaire);
        searchInput.setHint(defaultHint);

        closeButton = findViewById(R.id.iv_close);
        deleteButton = findViewById(R.id.img_delete);
        historyFlow = findViewById(R.id.flowLayout);
        closeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        feedbackInput.addTextChangedListener(new SearchButtonWatcher(this));
        searchInput.addTextChangedListener(new SearchClearWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener((this)));

        historyAdapter = new ListGridAdapter();
        historyFlow.setAdapter(historyAdapter);
        // Refreshed while still empty; loadHistory then fills the items and requests a new layout.
        historyFlow.refresh();
        historyFlow.setOnItemClickListener(new SearchTagClickListener((this)));
        loadHistory();
        // Functions are fetched only when the shared banner list is missing or empty, and are kept
        // in AppState for later use.
        if (null == AppState.homeBanners || AppState.homeBanners .isEmpty()) {
            AppState.homeBanners=HomeDataProvider.getHomeFunctions();
        }
        // Each group named "全部" overwrites allFunctions, so the last such group wins.
        for (int i = 0; i < AppState.homeBanners.size(); i++) {
            String name = AppState.homeBanners.get(i).getTypeName();
            if ("全部".equals(name)) {
                allFunctions = AppState.homeBanners.get(i).getItems();
            }
        }
    }
    /**
     * Queries the current user's rows newest id first, collects the content column and hands the
     * list to the flow layout; UserHelper.getCurrentUser() must return a user here.
     */
    public final void loadHistory() {
        RetouchDao dao = RetouchDao.getInstance();
        ArrayList<String> histories = new ArrayList<>();
        Cursor cursor = dao.database.query("TABLE_SEARCH_HISTORY", null, "user_id=?",
                new String[]{UserHelper.getCurrentUser().getId()}, null, null, "id desc");
        // A null cursor leaves the history empty rather than failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                histories.add(cursor.getString(cursor.getColumnIndex("content")));
            }
            cursor.close();
        }
        historyItems = histories;
        historyAdapter.items = histories;
        historyAdapter.flowLayout.requestLayout();
    }
    /**
     * Name matching lowercases both sides, so "卡通" matches "卡通头像"; search must be non-null, and an
     * empty query matches every function because contains("") is true.
     */
    public static void filterFunctions(SearchActivity activity, String search) {
        activity.matchedFunctions = new HashSet<>();
        for (NewHomeFunction.Bean function : activity.allFunctions) {
            if (function.getFunctionName().toLowerCase().contains(search.toLowerCase())) {
                activity.matchedFunctions.add(function);
            }
        }
        //设置自定义的搜索匹配
        HashSet<NewHomeFunction.Bean> matchedFunctions = activity.matchedFunctions;
        // For example "小时候" matches no name directly, but this block adds each function whose name
        // contains "变老".
        if (search.contains("长大")|| search.contains("小时候")|| search.contains("样子")|| search.contains("年龄")) {
            for (NewHomeFunction.Bean function : activity.allFunctions) {
                if (function.getFunctionName().toLowerCase().contains("变老")) matchedFunctions.add(function);
            }
        }
        if (search.contains("动起来")|| search.contains("动态")|| search.contains("视频")|| search.contains("说话")|search.contains("照片说话")|search.contains("照片动起来")) {
            for (NewHomeFunction.Bean function : activity.allFunctions) {
                // Names are lowercased before these checks, so a name written "AI视频" still matches
                // "ai视频".
                if (function.getFunctionName().toLowerCase().contains("动态照片")||
                        function.getFunctionName().toLowerCase().contains("时光绘影")||
                        function.getFunctionName().toLowerCase().contains("ai视频")||
                        function.getFunctionName().toLowerCase().contains("照片会唱歌")
                ) matchedFunctions.add(function);
            }
        }
        if (search.contains("照片变卡通")) {
            for (NewHomeFunction.Bean function : activity.allFunctions) {
                if (function.getFunctionName().toLowerCase().contains("卡通头像"))  matchedFunctions.add(function);
            }
        }
        if (search.contains("头发")) {
            for (NewHomeFunction.Bean function : activity.allFunctions) {
                if (function.getFunctionName().toLowerCase().contains("换发型"))  matchedFunctions.add(function);
            }
        }
        // "免费" adds each function whose isFree is true, whatever its name.
        if (search.contains("免费")) {
            for (NewHomeFunction.Bean function : activity.allFunctions) {
                if (function.isFree())  matchedFunctions.add(function);
            }
        }
        FunctionAdapter adapter = activity.functionAdapter;
        // The set is copied into a new list, so later changes to matchedFunctions do not reach the
        // adapter.
        adapter.items = new ArrayList<>(activity.matchedFunctions);
        adapter.notifyDataSetChanged();
        // Results replace the history panel, whether or not anything matched.
        activity.historyLayout.setVisibility(View.GONE);
        activity.functionLayout.setVisibility(View.VISIBLE);
        if (activity.matchedFunctions.isEmpty()) {
            activity.functionList.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            activity.functionList.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
        }
        // Each query, including one with no matches, is written to history before the list is
        // reloaded.
        RetouchDao.getInstance().database.execSQL(
                "INSERT OR REPLACE INTO TABLE_SEARCH_HISTORY (user_id,content) VALUES (?,?);",
                new Object[]{UserHelper.getCurrentUser().getId(), search});
        activity.loadHistory();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The video picker is opened from a function click.
        if (requestCode == VideoPickActivity.REQUEST_CODE_PICK_VIDEO && resultCode == RESULT_OK) {
            ArrayList<VideoFile> filePaths = data
                    .getParcelableArrayListExtra("ResultPickVideo");
            String video_path = "";
            // The loop keeps the last path; with the picker limited to one video that is the
            // single pick, and an empty list leaves the path as "".
            for (VideoFile s : filePaths) {
                video_path = s.path;
            }
            Intent intent = new Intent(this, VideoFrameActivity.class);
            intent.putExtra("extra_video_path", video_path);
            startActivity(intent);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delete:
                // The dialog is built on the first delete click and reused afterwards.
                if (null == clearDialog) {
                    clearDialog = new DefaultConfirmDialog(mContext, "是否确认清空历史记录", new ConfirmCallback() {
                        @Override
                        public final void onConfirm() {
                            // Deletes only the current user's history, then reloads so the flow
                            // layout empties.
                            RetouchDao.getInstance().database.delete("TABLE_SEARCH_HISTORY", "user_id=?",
                                    new String[]{UserHelper.getCurrentUser().getId()});
                            loadHistory();
                        }

                        @Override
                        public final void onCancel() {

                        }
                    });
                }
                clearDialog.show();
                break;
            case R.id.ctl_top_left:
                finish();
                break;
            case R.id.iv_close:
                // Clearing the text and hiding the close button returns the screen to the history
                // panel.
                searchInput.setText("");
                closeButton.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                functionLayout.setVisibility(View.GONE);
                break;
            case R.id.cl_start:
                // The feedback call runs on a background executor and reads the text when it runs;
                // the toast and finish do not wait for it.
                TaskExecutor.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        RemoteApi.getInstance().submitFeedback(null, -1, "需求反馈", feedbackInput.getText().toString());
                    }
                });
                ToastHelper.showToast("感谢您的反馈，我们将不负所望，砥砺前行！");
                finish();
                break;
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        return new FamilyPreviewPresenter(1);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_search;
    }

}
