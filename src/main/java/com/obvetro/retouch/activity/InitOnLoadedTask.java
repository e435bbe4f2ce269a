/*
 * Runs on the UI thread after ProductLoader succeeds. It closes the loading dialog and restores
 * its default hint. If at least two packages arrived, it runs the same setup as the else branch of
 * DiaMondsActivity.init; with fewer, it shows the configuration error toast and closes the screen.
 */
package com.obvetro.retouch.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;


import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.DiamondsSellPackage;
import com.obvetro.retouch.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

public final class InitOnLoadedTask implements Runnable {

    public final ProductLoader loader;

    public InitOnLoadedTask(ProductLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        final DiaMondsActivity activity = loader.activity;
        activity.loadingDialog.dismissDialog();
        // Restores the hint that init first set, since the fetch replaced it.
        activity.loadingDialog.setHint(activity.getString(R.string.progress_hint_torvara_testing));
        ArrayList<DiamondsSellPackage> packages = AppState.listV;
        if (packages != null && packages.size() >= 2) {
            activity.createWxApi();
            activity.initView();
            activity.handler = new DiamondsHandler(activity, Looper.getMainLooper());
            TaskExecutor.getInstance().submit(new DiamondsListLoader(activity));
            // PayResultReceiver is a non-static inner class, so it has to be created through the
            // activity instance.
            activity.payResultReceiver = activity.new PayResultReceiver();
            IntentFilter payfilter = new IntentFilter();
            payfilter.addAction(WXPayEntryActivity.payResultAction);
            activity.getApplicationContext().registerReceiver(activity.payResultReceiver, payfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ToastHelper.showToast("配置出错：请检查您的网络设置");
            activity.finish();
        }
    }
}
