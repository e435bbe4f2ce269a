/*
 * Template picker screen. It shows a category title strip centred by CenterLayoutManager above a
 * two-column staggered grid of templates. initViews shows a progress dialog and attaches a
 * ModeInfoLoader built on the EmptyPage presenter; results arrive through the ModeCallbackB
 * methods, which post their work to the UI thread. openSwipePreview reads beans and items to open
 * UpdatePictureSwipeActivity at the tapped template.
 */
package com.obvetro.retouch.activity.repair.update;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.brain.callbacks.DispatchRunnable2;
import app.brain.callbacks2.MultiActionRunnable;
import app.brain.view.ModeCallbackB;
import app.dialog.ProgressDialog2;
import app.mvp.BasePresenter;
import app.task.EmptyPage;
import app.task.ModeInfoLoader;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.ModeInfo;
import com.obvetro.retouch.model.UpdatePictureBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdatePictureTemplateActivity extends BaseMvpActivity implements ModeCallbackB, View.OnClickListener {
    public RecyclerView titleRecycler, templateRecycler;
    public TemplateAdapter templateAdapter;
    public TitleAdapter titleAdapter;
    public List<UpdatePictureBean> beans = new ArrayList<>();
    public List<UpdatePictureBean.Item> items = new ArrayList<>();
    public ModeInfo modeInfo;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.ac_update_picture_template;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPage();
    }

    @Override
    public final void initViews() {
        // The dialog is created here and shown just before the loader is attached, so it is
        // visible while the modes load.
        this.loadingHelper = new ProgressDialog2(this, getString(R.string.progress_hint_motion_init), false, false);
        ((TextView) findViewById(R.id.tv_title)).setText("选择模板");
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_history).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);

        titleRecycler = findViewById(R.id.recyclerView_title);
        final CenterLayoutManager centerLayoutManager = new CenterLayoutManager();
        titleRecycler.setLayoutManager(centerLayoutManager);
        titleAdapter = new TitleAdapter(mContext, new TitleCallbackAdapter(this), centerLayoutManager);
        titleRecycler.setAdapter(titleAdapter);

        templateRecycler = findViewById(R.id.recyclerView_template);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        templateRecycler.setLayoutManager(layoutManager);
        templateAdapter = new TemplateAdapter(mContext, new TemplateActivityListener(this));
        templateRecycler.setAdapter(templateAdapter);

        this.loadingHelper.showDialog();
        // This cast holds because createPresenter returns an EmptyPage.
        EmptyPage page = (EmptyPage) presenter;
        BasePresenter.attach(new ModeInfoLoader(page));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ctl_top_left) {
            UpdatePictureTemplateActivity.this.finish();
        }
    }

    /**
     * Loader callbacks may arrive off the main thread; runOnUiThread runs the work on the UI
     * thread, at once if already there and posted otherwise.
     */
    @Override
    public final void onModeChanged(ModeInfo newModeInfo) {
        runOnUiThread(new MultiActionRunnable(1, this, newModeInfo));
    }

    @Override
    public final void onModesUpdated(ArrayList list) {
        runOnUiThread(new DispatchRunnable2(5, this, list));
    }

    /**
     * indexOf uses equals, and an item not in the list falls back to position 0. The category is
     * taken from the first bean whose list contains the item and stays "" if none does. The extra
     * keys match those read in UpdatePictureSwipeActivity.initViews.
     */
    public static void openSwipePreview(UpdatePictureTemplateActivity activity, UpdatePictureBean.Item item) {
        int position = activity.items.indexOf(item);
        if (position == -1) {
            position = DEFAULT_VALUE;
        }
        String typeName = "";
        for (UpdatePictureBean bean : activity.beans) {
            if (bean.getList().contains(item)) {
                typeName = bean.getType();
                break;
            }
        }
        Intent intent = new Intent(activity, UpdatePictureSwipeActivity.class);
        // The cast to Serializable is what lets putExtra accept the list.
        intent.putExtra("extra_item_list", (Serializable) activity.items);
        intent.putExtra("extra_position", position);
        intent.putExtra("extra_mode_info", activity.modeInfo);
        intent.putExtra("extra_category_type", typeName);
        activity.startActivity(intent);
    }
}
