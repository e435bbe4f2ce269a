/*
 * Hosts a two-column staggered grid of inspiration items inside a pull-to-refresh layout, and
 * shows the current user's diamond balance in the header. initViews wires the views and attaches
 * refresh and load-more listeners that hold this activity. It then starts the first load through
 * the EmptyPageTwo presenter. Lists come back through the ListCallbackC methods and are handed to
 * the main thread as runnables, one kind for each callback. onStart re-reads the balance each time
 * the screen comes back into view.
 */
package com.obvetro.retouch.activity.repair.inspiration;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.task.EmptyPageTwo;
import app.task.ImageListLoader;

import app.brain.view.ListCallbackC;

import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.repair.Txt2picActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;

import app.inspiration.InspirationLoadMoreListener2;
import app.inspiration.InspirationRefreshListener2;
import app.inspiration.InspirationLoadedRunnable2;
import app.inspiration.InspirationAppendRunnable2;

import app.user.AiTaskLauncher;
import app.user.UserHelper;


import app.mvp.BasePresenter;

// 创作灵感
public class InspirationActivity extends BaseMvpActivity implements ListCallbackC, View.OnClickListener, InspirationAdapter.InspirationAdapterListener {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;
    public InspirationAdapter adapter;
    public TextView diamondView;
    /**
     * Last balance read in onStart, clamped so it is never below 0.
     */
    public int diamonds = 0;

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPageTwo();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_inspiration;
    }

    @Override
    public final void initViews() {
        diamondView = findViewById(R.id.tv_diamond);
        findViewById(R.id.tv_title).setOnClickListener(this);
        findViewById(R.id.iv_history).setOnClickListener(this);
        findViewById(R.id.ctl_diamond).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        // Two vertical columns; staggered so items of different heights pack without row gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InspirationAdapter(this, this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this, null));
        refreshLayout.setOnRefreshListener(new InspirationRefreshListener2(InspirationActivity.this));
        refreshLayout.setOnLoadMoreListener(new InspirationLoadMoreListener2(InspirationActivity.this));
        refreshLayout.setEnableLoadMore(true);
        // The cast expects presenter to be the EmptyPageTwo that createPresenter returns, so
        // changing that return type breaks this line at runtime.
        EmptyPageTwo listPresenter = (EmptyPageTwo) presenter;
        // Starts the first load as soon as the views exist, without waiting for a pull gesture.
        BasePresenter.execute(new ImageListLoader(listPresenter, -1, true));
    }

    @Override
    public final void onListCallbackC(ArrayList list) {
        // runOnUiThread runs the runnable at once when already on the main thread and posts it
        // otherwise, so its view work happens on the main thread whichever thread delivered the
        // list.
        runOnUiThread(new InspirationLoadedRunnable2(InspirationActivity.this, list));
    }

    @Override
    public final void onListCallbackD(ArrayList list) {
        // Same main-thread hand-off, with a different runnable for the second callback.
        runOnUiThread(new InspirationAppendRunnable2(InspirationActivity.this, list));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ctl_diamond) {
            //跳转已有支付页面
            Intent intent = new Intent(this, DiaMondsActivity.class);
            // order_from tags where the purchase started; this screen stays on the back stack, so
            // the user returns here and onStart refreshes the balance.
            intent.putExtra("order_from", "PAINTING_SCRIPT");
            startActivity(intent);
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_history) {
            // Leaves this screen after launching, unlike the diamond branch, so back does not
            // return here.
            AiTaskLauncher.getInstance().openMainWithType(27);
            finish();
        } else if (id == R.id.tv_title) {
            startActivity(new Intent(this, Txt2picActivity.class));
            finish();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A missing user counts as 0 diamonds.
        diamonds = UserHelper.getCurrentUser() == null ? 0 : UserHelper.getCurrentUser().getDiamonds();
        // 防止出现负数
        if (diamonds < 0) {
            diamonds = 0;
        }
        // Skips the display when diamondView has not been bound.
        if (diamondView != null) {
            ViewHelpers.setTextWithSuffix(new StringBuilder(), diamonds, "", diamondView);
        }
    }
}
