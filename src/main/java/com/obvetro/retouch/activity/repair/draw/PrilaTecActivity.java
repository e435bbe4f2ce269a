/*
 * Lists the templates in a vertical RecyclerView. initViews attaches the adapter, then has the
 * EmptyTask presenter run a ListLoader. Results come back through onListOnly and are applied to
 * the adapter on the UI thread by UpdateListAdapterTask. onClick handles the header buttons and
 * the terms link.
 */
package com.obvetro.retouch.activity.repair.draw;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brain.view.ListOnlyCallback;
import app.mvp.BasePresenter;
import app.task.EmptyTask;
import app.task.ListLoader;
import app.prilatec.UpdateListAdapterTask;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.SimpleWebviewActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.ArrayList;

public class PrilaTecActivity extends BaseMvpActivity implements ListOnlyCallback,
         View.OnClickListener, PrilaTecItemAdapter.PrilaTecCallback {
    public RecyclerView recyclerView;
    public PrilaTecGroupAdapter adapter;
    @Override
    public final int getLayoutId() {
        return R.layout.ac_time_draw;
    }

    @Override
    public final void initViews() {
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(FeatureUtils.getFeatureTitle(46));
        recyclerView = findViewById(R.id.recyclerView);
        View leftBack = findViewById(R.id.ctl_top_left);
        leftBack.setOnClickListener(this);

        View rightBack = findViewById(R.id.ctl_share);
        rightBack.setOnClickListener(this);

        View bottomLayout = findViewById(R.id.ctl_text);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PrilaTecGroupAdapter(this,
                this, this);
        // The adapter is attached before loading starts, so the first results have a list to fill.
        recyclerView.setAdapter(adapter);
        // The cast holds because createPresenter returns an EmptyTask.
        EmptyTask emptyTask = (EmptyTask) presenter;
        emptyTask.execute(new ListLoader(emptyTask));
    }

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyTask();
    }

    @Override
    public final void onListOnly(ArrayList data) {
        // runOnUiThread runs the adapter update at once when already on the UI thread and posts it
        // otherwise, so the loader may call back from any thread.
        runOnUiThread(new UpdateListAdapterTask(this, data));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ctl_top_left) {
            onBackPressed();
        }
        if(id == R.id.ctl_share){
            // The share button opens the main screen for feature 46 and closes this list.
            AiTaskLauncher.getInstance().openMainWithType(46);
            this.finish();
        }
        if(id == R.id.ctl_text){
            // The terms link opens a web page with a fixed title and address.
            Intent intent = new Intent(mContext,SimpleWebviewActivity.class);
            intent.putExtra("EXTRA_TITLE","AI生成式人工智能服务使用条款");
            intent.putExtra("EXTRA_URL","http://photo-app.example/restore_ai_usage_terms.html");
            startActivity(intent);
        }
    }
}
