/*
 * Shows the current user's storage usage and a list of expansion options, and lets the user buy
 * the selected option with diamonds. Buy runs ChargeCloudStorageTask on TaskExecutor behind a
 * loading dialog. The outcome comes back through the FlagCallback methods: success in onFlagSet
 * queues a ResetTask, and onFlagReset closes the dialog, shows a success toast and finishes the
 * screen. A failure closes the dialog with a failure toast instead. With too few diamonds, VIP
 * users are sent to DiaMondsActivity and others to PayActivity.
 */
package com.obvetro.retouch.activity.repair.memory;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.ChargeCloudStorageTask;
import app.task.FileSizeFormatter;
import app.task.ResetTask;

import app.brain.actions.ActionClickListener2;

import app.brain.view.FlagCallback;

import app.dialog.ProgressDialog2;

import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.mvp.BasePresenter;

import app.memory.CloudStorageAdapter;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;

import app.user.UserHelper;

public class CloudStorageExpandActivity extends BaseMvpActivity
        implements FlagCallback, View.OnClickListener {

    /**
     * Zero used as the starting balance, the default percentage and the lower bound for the
     * balance and the maximum.
     */
    public static final int DEFAULT_INT = 0;
    public TextView currentStorage;
    public TextView myCoins;
    public ProgressBar storageProgress;
    public RecyclerView recyclerView;
    public ConstraintLayout topLeftLayout;
    public ConstraintLayout topRightLayout;
    /**
     * Balance shown on screen, refreshed in onStart and clamped to zero or more.
     */
    public int diamonds = DEFAULT_INT;
    public CloudStorageAdapter adapter;

    @Override public final int getLayoutId() {
        return R.layout.activity_cloud_storage_expand;
    }

    @Override public final void initViews() {
        // This dialog is shown before the charge task starts and dismissed in both result paths.
        this.loadingHelper = new ProgressDialog2(this, "购买中，请稍后~", false, true);

        ((TextView) findViewById(R.id.tv_title)).setText(this.mContext.getString(R.string.cloud_storage_expand_title));
        this.topLeftLayout = (ConstraintLayout) findViewById(R.id.ctl_top_left);
        this.topRightLayout = (ConstraintLayout) findViewById(R.id.ctl_top_right);
        this.currentStorage = (TextView) findViewById(R.id.tv_current_storage);
        this.storageProgress = (ProgressBar) findViewById(R.id.progress_storage);
        this.myCoins = (TextView) findViewById(R.id.tv_my_coins);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        this.topLeftLayout.setOnClickListener(new ActionClickListener2(this, 7));
        this.topRightLayout.setVisibility(View.GONE);
        // createPresenter returns a FileSizeFormatter, which is why this cast, and the casts
        // passed to both tasks, hold.
        currentStorage.setText(((FileSizeFormatter) presenter).formatSize(UserHelper.getCurrentUser().getUsedStorageSize()) + " / " + ((FileSizeFormatter) presenter).formatSize(UserHelper.getCurrentUser().getMaxStorageSize()));
        long used = UserHelper.getCurrentUser().getUsedStorageSize();
        long max = UserHelper.getCurrentUser().getMaxStorageSize();
        int percent = DEFAULT_INT;
        // The guard avoids dividing by zero when no maximum is set, leaving percent at 0.
        // Multiplying by 100 before dividing keeps whole-percent precision in long arithmetic: 300
        // used of 1000 gives 30000 / 1000 = 30.
        if (max > ((long) DEFAULT_INT)) {
            percent = (int) ((100 * used) / max);
        }
        this.storageProgress.setProgress(percent);
        this.adapter = new CloudStorageAdapter();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(adapter);
        // The buy handler indexes this list by selectedPosition, so the list must hold the entry
        // at that position.
        adapter.items = AppState.cloudExpandData;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_buy) {
            // The balance must be at least the selected option's points, and equal is enough: 50
            // diamonds buys a 50-point option.
            if (UserHelper.getCurrentUser().getDiamonds() >= adapter.items.get(adapter.selectedPosition).getPoints()) {
                loadingHelper.showDialog();
                TaskExecutor.getInstance().execute(new ChargeCloudStorageTask((FileSizeFormatter) presenter));
            } else if (UserHelper.isVip()) {
                ToastHelper.showToast("时光币不足~");
                Intent intent = new Intent(this, DiaMondsActivity.class);
                intent.putExtra("order_from", "TIME_MEMORY");
                startActivity(intent);
            } else {
                ToastHelper.showToast("时光币不足~");
                PayActivity.startWithOrigin(this, "TIME_MEMORY");
            }
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        return new FileSizeFormatter();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Read on every start, so the balance is current after returning from a purchase screen;
        // negative values show as 0.
        diamonds = UserHelper.getCurrentUser().getDiamonds();
        if (diamonds < DEFAULT_INT) {
            diamonds = DEFAULT_INT;
        }
        // myCoins is only assigned in initViews, hence the null check.
        if (this.myCoins != null) {
            ViewHelpers.setTextWithSuffix(new StringBuilder(), diamonds, "", this.myCoins);
        }
    }

    /**
     * The UI work is posted with runOnUiThread because this callback may arrive on the executor's
     * thread.
     */
    @Override public final void onFlagReset() {
        runOnUiThread(new Runnable() {
            @Override public final void run() {
                loadingHelper.dismissDialog();
                ToastHelper.showToast("购买成功");
                finish();
            }
        });
    }

    /**
     * On success the dialog stays up while ResetTask runs with the same presenter. On failure the
     * dialog closes here.
     */
    @Override public final void onFlagSet(boolean succeeded) {
        if (succeeded) {
            TaskExecutor.getInstance().execute(new ResetTask((FileSizeFormatter) presenter));
        } else {
            runOnUiThread(new Runnable() {
                @Override public final void run() {
                    loadingHelper.dismissDialog();
                    ToastHelper.showToast("购买失败");
                }
            });
        }
    }
}
