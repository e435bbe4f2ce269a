/*
 * Runs a two-column staggered grid screen whose list data arrives through tasks run by
 * BasePresenter.execute with a PresenterHost presenter. initViews binds the views and listeners,
 * then starts the tag fetch. loadList picks FetchVideoListTask or FetchListTask by sortMode, and
 * both tasks read the shared page field. Results come back through the ListLoadCallback methods,
 * which hand them to runnables on the UI thread. onStart refreshes the diamond count shown on
 * screen, and onDestroy stops and releases the adapter's media player.
 */
package com.obvetro.retouch.activity.repair.inspiration;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.task.FetchAiVideoTagTask;
import app.task.FetchListTask;
import app.task.FetchVideoListTask;
import app.task.PresenterHost;

import app.mvp.BasePresenter;

import app.brain.view.ListLoadCallback;
import app.dialog.ProgressDialog2;
import app.inspiration.InspirationAppendRunnable;
import app.inspiration.InspirationLoadMoreListener;
import app.inspiration.InspirationLoadedRunnable;
import app.inspiration.InspirationRefreshListener;
import app.inspiration.InspirationScrollListener;
import app.inspiration.SearchEditorActionListener;
import app.user.AiTaskLauncher;
import app.user.UserHelper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.scwang.smart.refresh.header.ClassicsHeader;


import java.util.ArrayList;

public class TorvaRaInspirationActivity extends BaseMvpActivity implements ListLoadCallback, View.OnClickListener, TorvaRaAdapter.TorvaRaCallback {
    /**
     * Balance read from the current user in onStart, never below 0.
     */
    public int diamonds = 0;
    public ProgressDialog2 loadingDialog;
    public TextView diamondTextView;
    public ImageView topRightIcon;
    public EditText searchEdit;

    public SmartRefreshLayout refreshLayout;

    public StaggeredGridLayoutManager layoutManager;
    public TorvaRaAdapter adapter;

    public RecyclerView recyclerView;
    public ImageView randomTimeIcon;

    /**
     * Page index passed to both list tasks; in this class only onListPosition changes it.
     */
    public int page = 0;
    /**
     * 0 loads through FetchVideoListTask with a keyword, and any other value loads through
     * FetchListTask; both sort controls flip it between 0 and 1.
     */
    public  int sortMode = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.ac_ai_motion_inspiration;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A null current user gives 0, and a negative balance is clamped to 0 below.
        diamonds = UserHelper.getCurrentUser() == null ? 0 : UserHelper.getCurrentUser().getDiamonds();
        if (diamonds < 0) {
            diamonds = 0;
        }
        // Skips the label update when initViews has not yet assigned the view.
        if (diamondTextView != null) {
            diamondTextView.setText(diamonds + "");
        }
    }

    @Override
    public final void initViews() {
        // Created once here; in this class only the top-right sort control shows it.
        loadingDialog = new ProgressDialog2(this, "正在获取数据...", false, false);
        diamondTextView = findViewById(R.id.tv_diamond);
        findViewById(R.id.tv_title).setOnClickListener(this);
        findViewById(R.id.iv_history).setOnClickListener(this);
        findViewById(R.id.ctl_diamond).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        randomTimeIcon = findViewById(R.id.img_randomAndTime);
        topRightIcon = findViewById(R.id.iv_top_right);
        searchEdit = findViewById(R.id.edittext);
        randomTimeIcon.setOnClickListener(this);

        // Two columns laid out vertically, so items of different heights pack into staggered rows.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // The activity serves as both the context and the TorvaRaCallback for the adapter;
        // onDestroy later reaches into this adapter's mediaPlayer.
        adapter = new TorvaRaAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // Each listener is given this activity, whose fields and loadList are public.
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        refreshLayout.setRefreshHeader(new ClassicsHeader(this, null));
        refreshLayout.setOnRefreshListener(new InspirationRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new InspirationLoadMoreListener(this));
        refreshLayout.setEnableLoadMore(true);
        recyclerView.addOnScrollListener(new InspirationScrollListener(this));
        // The cast holds because createPresenter returns a PresenterHost.
        PresenterHost host = (PresenterHost) presenter;
        // Started last, after the adapter and all listeners exist.
        BasePresenter.execute(new FetchAiVideoTagTask(host));
    }

    @Override
    public final BasePresenter createPresenter() {
        // initViews and loadList cast the presenter to PresenterHost, so returning another type
        // here would make them throw ClassCastException.
        return new PresenterHost();
    }

    /**
     * keyword is forwarded only in sortMode 0, and every call in this class passes -1 with
     * isRefresh true; for example, with sortMode 1 and page 3 it runs FetchListTask(host, 3,
     * true).
     */
    public final void loadList(int keyword, boolean isRefresh) {
        PresenterHost host = (PresenterHost) presenter;
        if (sortMode == 0) {
            BasePresenter.execute(new FetchVideoListTask(host, keyword, page, isRefresh));
        } else {
            BasePresenter.execute(new FetchListTask(host, page, isRefresh));
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_title:
                startActivity(new Intent(this, TorvaRaActivity.class));
                // Finishing keeps this screen from staying in the back stack behind
                // TorvaRaActivity.
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_randomAndTime:
                // Flips sortMode, showing random_sort_icon for 1 and time_sort_icon for 0, then
                // reloads the current page.
                if (sortMode == 0) {
                    sortMode = 1;
                    randomTimeIcon.setBackgroundResource(R.mipmap.random_sort_icon);
                } else {
                    sortMode = 0;
                    randomTimeIcon.setBackgroundResource(R.mipmap.time_sort_icon);
                }
                loadList(-1, true);
                break;
            case R.id.iv_history:
                // Closes this screen after handing off to AiTaskLauncher.
                AiTaskLauncher.getInstance().openMainWithType(40);
                finish();
                break;
            case R.id.ctl_diamond:
                intent = new Intent(this, DiaMondsActivity.class);
                // Passes AI_MOTION under order_from; this screen is not finished, so coming back
                // lands here and onStart re-reads the balance.
                intent.putExtra("order_from", "AI_MOTION");
                startActivity(intent);
                break;

            case R.id.ctl_top_right:
                // Shares sortMode with the random/time icon, so pressing either control flips the
                // mode last set by the other; only this path shows the loading dialog.
                loadingDialog.showDialog();
                if (sortMode == 0) {
                    sortMode = 1;
                    topRightIcon.setBackgroundResource(R.mipmap.random_sort_icon);
                } else {
                    sortMode = 0;
                    topRightIcon.setBackgroundResource(R.mipmap.time_sort_icon);
                }
                loadList(-1, true);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onListLoaded(ArrayList list) {
        // Hands the list to InspirationLoadedRunnable through runOnUiThread so view updates happen
        // on the main thread.
        runOnUiThread(new InspirationLoadedRunnable(this, list));
    }

    @Override
    public final void onListRefreshed(ArrayList list) {
        // Refreshed results go to InspirationAppendRunnable instead of the loaded runnable; both
        // run on the UI thread.
        runOnUiThread(new InspirationAppendRunnable(this, list));
    }

    @Override
    public final void onListPosition(int position) {
        // Stores the reported position as the page, then reloads with no keyword as a refresh.
        page = position;
        loadList(-1, true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops and releases the player before clearing the field, so the adapter cannot reuse a
        // released player; the null checks skip this when the adapter or its player does not
        // exist.
        if (adapter != null) {
            MediaPlayer mediaPlayer = adapter.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                adapter.mediaPlayer.release();
                adapter.mediaPlayer = null;
            }
        }
    }
}
