/*
 * Coin history screen: once the window's first pass is done, it binds the title bar and the list,
 * attaches an empty adapter, and queues DiamondsHistoryLoadTask on TaskExecutor with this
 * activity. The back arrow is the only click it handles.
 */
package com.obvetro.retouch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TorvaRaHistoryAdapter;
import app.ai.state.TaskExecutor;

import com.obvetro.retouch.R;

/**
 * Coin history page. Rows come from DiamondsHistoryLoadTask and are shown through an
 * TorvaRaHistoryAdapter.
 */
public class DiamondsHistoryActivity extends BaseActivity implements View.OnClickListener {
    public final static int DEFAULT_FLAG = 0;
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_diamonds_history);
        // View lookups run in a posted callback, after setContentView has inflated the layout.
        getWindow().getDecorView().post(() -> {
            topRightLayout = findViewById(R.id.ctl_top_right);
            topLeftLayout = findViewById(R.id.ctl_top_left);
            titleView = findViewById(R.id.tv_title);
            historyList = findViewById(R.id.recyclerView_history);
            recordIcon = findViewById(R.id.img_record);
            recordView = findViewById(R.id.tv_record);
            titleView.setText("时光币记录");
            // The right side of the shared top bar is hidden on this page.
            topRightLayout.setVisibility(View.GONE);
            topLeftLayout.setOnClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            historyList.setLayoutManager(layoutManager);
            historyAdapter = new TorvaRaHistoryAdapter(mContext);
            historyList.setAdapter(historyAdapter);
            // Submitted only after historyAdapter is set, so the task sees the adapter already in
            // place.
            TaskExecutor.getInstance().submit(new DiamondsHistoryLoadTask(this));
        });

    }

    public ConstraintLayout topRightLayout;
    public ConstraintLayout topLeftLayout;
    public TextView titleView;
    public RecyclerView historyList;
    public ImageView recordIcon;
    public TextView recordView;
    public TorvaRaHistoryAdapter historyAdapter;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ctl_top_left) {
            onBackPressed();
        }
    }
}
