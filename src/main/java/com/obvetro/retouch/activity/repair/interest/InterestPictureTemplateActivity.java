/*
 * Shows template categories in a centred title strip above a two-column staggered grid of
 * templates, and loads the data asynchronously. initViews binds both lists to their adapters
 * through callback wrappers around the activity and shows the progress dialog. It then hands the
 * EmptyPageB presenter to ModeInfoLoader2 through BasePresenter.execute. Results come back through
 * onModeListC and onModeC, which each wrap their data in a runnable posted with runOnUiThread.
 */
package com.obvetro.retouch.activity.repair.interest;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.task.EmptyPageB;
import app.task.ModeInfoLoader2;

import app.brain.view.ModeCallbackC;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.InterestBean;
import com.obvetro.retouch.model.ModeInfo;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;

import app.dialog.ProgressDialog2;

import app.brain.actions.ResultRunnable;
import app.brain.actions.TaskRunnable;

import app.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class InterestPictureTemplateActivity extends BaseMvpActivity implements ModeCallbackC, View.OnClickListener {
    public RecyclerView titleRecycler;
    public RecyclerView templateRecycler;
    public List<InterestBean> interestBeans = new ArrayList<>();
    public List<InterestBean.Item> items = new ArrayList<>();
    public ModeInfo modeInfo;
    public InterestTitleAdapter titleAdapter;
    public InterestTemplateAdapter templateAdapter;

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPageB();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_interest_picture_template;
    }

    @Override
    public final void initViews() {
        // Created with the motion-init hint text and shown at the end of initViews, just before
        // loading starts.
        loadingHelper = new ProgressDialog2(this, getString(R.string.progress_hint_motion_init), false, false);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("选择模板");
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_history).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);

        titleRecycler = findViewById(R.id.recyclerView_title);
        CenterLayoutManager layoutManager = new CenterLayoutManager();
        titleRecycler.setLayoutManager(layoutManager);
        titleAdapter = new InterestTitleAdapter(mContext, new TemplateDataCallback(this), layoutManager);
        titleRecycler.setAdapter(titleAdapter);

        templateRecycler = findViewById(R.id.recyclerView_template);
        // Two columns laid out vertically; the staggered layout lets cards of different heights
        // sit side by side.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        templateRecycler.setLayoutManager(gridLayoutManager);
        templateAdapter = new InterestTemplateAdapter(mContext, new TemplateAdapterCallback(this));
        templateRecycler.setAdapter(templateAdapter);

        loadingHelper.showDialog();
        // The cast relies on presenter holding the EmptyPageB returned by createPresenter.
        EmptyPageB templatePresenter = (EmptyPageB) presenter;
        BasePresenter.execute(new ModeInfoLoader2(templatePresenter));
    }

    @Override
    public final void onModeListC(ArrayList interestBeans) {
        // Posting through runOnUiThread means the list is handled on the UI thread, whichever
        // thread calls this method.
        runOnUiThread(new ResultRunnable(this, interestBeans, 3));
    }

    @Override
    public final void onModeC(ModeInfo modeInfo) {
        // The same UI-thread hand-off applies to a single ModeInfo, through TaskRunnable.
        runOnUiThread(new TaskRunnable(this, modeInfo, 2));
    }

    @Override
    public void onClick(View v) {
        // Only the back control in the top bar is routed here; any other id falls through without
        // action.
        switch (v.getId()) {
            case R.id.ctl_top_left:
                finish();
                break;

            default:
                break;
        }
    }
}
