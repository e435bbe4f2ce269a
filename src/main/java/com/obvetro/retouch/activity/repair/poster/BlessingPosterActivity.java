/*
 * Lists blessing poster categories and their templates in three RecyclerViews: a horizontal
 * category strip, a one-column staggered list and a two-column grid. initViews builds them and
 * starts BlessingLoader and BlessingPosterLoader on the BlessingPage presenter, which report back
 * through the BlessingCallback methods. Each callback moves its view work onto the UI thread with
 * runOnUiThread, because this code does not fix which thread the loaders call back on.
 */
package com.obvetro.retouch.activity.repair.poster;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.brain.view.BlessingCallback;
import app.dialog.ProgressDialog2;
import app.mvp.BasePresenter;
import app.poster.FinishOnNoTemplate;
import app.poster.FontDownloadTask;
import app.task.BlessingLoader;
import app.task.BlessingPage;
import app.task.BlessingPosterLoader;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.BlessingListBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.List;

public class BlessingPosterActivity extends BaseMvpActivity
        implements BlessingCallback, View.OnClickListener, BlessingPosterAdapter.PosterAdapterCallback,
        BlessingListAdapter.BlessingListCallback, AIModelAdapter.ModelListener {

    /**
     * Created once in initViews with a font-loading hint; it is a public field so the tasks given
     * this activity can reach it.
     */
    public ProgressDialog2 loadingDialog;

    @Override
    public void onBlessingsLoaded(List<BlessingListBean> blessings) {
        // A failed load hands null (see BlessingLoader); the list then holds only the template tab.
        List<BlessingListBean> titles = blessings != null ? blessings : new java.util.ArrayList<>();
        // 添加模板项到标题列表
        BlessingListBean model = new BlessingListBean();
        model.setStyle("模板");
        model.setList(null);
        // The template tab always goes last, so with two loaded categories there are three tabs
        // and the template tab is at index 2.
        titles.add(model);

        runOnUiThread(() -> {
            titleAdapter.styles = titles;
            // Selection always resets to the first tab, which is the template tab only when no
            // categories were loaded.
            titleAdapter.selectedIndex = 0;
            titleAdapter.notifyDataSetChanged();
        });
    }




    @Override
    public void onBlessingSelected(String fontType, List modelList) {
        // 列表为空时
        if (modelList == null || modelList.isEmpty()) {
            runOnUiThread(new FinishOnNoTemplate(this));
        } else {
            // 在主线程处理模板列表
            runOnUiThread(new FontDownloadTask(this, modelList, fontType));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_blessing_poster;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new BlessingPage();
    }

    public RecyclerView titleRecycler;
    public BlessingListAdapter titleAdapter;
    public RecyclerView contentRecycler;
    public AIModelAdapter contentAdapter;
    public RecyclerView modelRecycler;
    public BlessingPosterAdapter modelAdapter;

    @Override
    public final void initViews() {
        loadingDialog = new ProgressDialog2(BlessingPosterActivity.this, "字体加载中，请稍后...", false, false);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("每日海报");
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);

        titleRecycler = findViewById(R.id.recyclerView_title);
        LinearLayoutManager titleLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        titleRecycler.setLayoutManager(titleLayoutManager);
        titleAdapter = new BlessingListAdapter(mContext, this);
        titleRecycler.setAdapter(titleAdapter);

        contentRecycler = findViewById(R.id.recyclerView);
        // A span count of 1 makes this staggered grid a single vertical column.
        StaggeredGridLayoutManager contentLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        contentRecycler.setLayoutManager(contentLayoutManager);
        contentAdapter = new AIModelAdapter(this, this);
        contentRecycler.setAdapter(contentAdapter);

        modelRecycler = findViewById(R.id.recyclerView_model);
        GridLayoutManager modelLayoutManager = new GridLayoutManager(this, 2);
        modelRecycler.setLayoutManager(modelLayoutManager);
        modelAdapter = new BlessingPosterAdapter(this, this);
        modelRecycler.setAdapter(modelAdapter);

        // Both loads are started one after the other, so the code does not fix the order in which
        // their callbacks arrive.
        BasePresenter.execute(new BlessingLoader((BlessingPage) presenter));
        BasePresenter.execute(new BlessingPosterLoader((BlessingPage) presenter));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_top_left:
            // Both top bar buttons act as back.
            case R.id.ctl_top_right:
                onBackPressed();
                break;
        }
    }
}
