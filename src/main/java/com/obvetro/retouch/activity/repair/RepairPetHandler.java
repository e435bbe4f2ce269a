/*
 * Runs on the given Looper and applies RepairPetRunnable's task events and the model loading codes
 * to RepairPetActivity, using feature id 34. Each code has its own if test, so a message triggers
 * at most one branch. Both failure and success dismiss the progress dialog, clear
 * VipText.autoRenewEnabled and send the location broadcast for feature 34.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.HistoryPaintingsActivity;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class RepairPetHandler extends Handler {

    public final RepairPetActivity activity;

    public RepairPetHandler(RepairPetActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        RepairPetActivity thiz = activity;
        if (msg.what == 10) {
            // RepairPetModelLoader sends code 10 after it refills models.
            thiz.adapter.notifyDataSetChanged();
        }
        if (msg.what == 11) {
            ToastHelper.showToast("模板更新失败，请检查网络后重试");
            thiz.onBackPressed();
        }
        if (msg.what == 102) {
            thiz.progressDialog.dismiss();
            // Code 102 comes from onFailure, and msg.obj is the error text shown in the function
            // dialog.
            AiTaskLauncher.getInstance().showFunctionDialog(34, (String) msg.obj);
            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(
                    thiz.mContext, 34);
        }
        if (msg.what == 104) {
            // The task callbacks map to dialog states as follows: onStart (104) gives status 3,
            // onCancel (106) gives status 4, and onProgress (103) gives status 2 with the
            // percentage from arg1.
            thiz.progressDialog.updateStatus(3, 0);
        }
        if (msg.what == 106) {
            thiz.progressDialog.updateStatus(4, 0);
        }
        if (msg.what == 103) {
            int progress = msg.arg1;
            thiz.progressDialog.updateStatus(2, progress);
        }
        if (msg.what == 107) {
            // Code 107 comes from onErrorWithPic. Its arg1 is the integer parsed from the error
            // text, and obj is the picture that came with it.
            RepairedPIC repairedPIC = (RepairedPIC) msg.obj;
            int progress = msg.arg1;
            AiTaskLauncher.getInstance().sendProgressBroadcast(
                    thiz.mContext,
                    progress,
                    repairedPIC);
        }
        if (msg.what == 101) {
            GuideLog.logErrorMessage("WHAT_DO_SUCCESS");
            RepairedPIC repairedPIC = (RepairedPIC) msg.obj;
            // If another context is current, the picture goes to the result dialog. Otherwise
            // HistoryPaintingsActivity opens with the picture and type 34.
            if (RetouchApp.appContext != thiz) {
                AiTaskLauncher.getInstance().showResultDialog(repairedPIC, true);
            } else {
                Intent intent = new Intent(thiz, HistoryPaintingsActivity.class);
                intent.putExtra("extra_pic_bean", repairedPIC);
                intent.putExtra("extra_type", 34);
                thiz.startActivity(intent);
            }
            RepairNavigator.reportFeatureUsage(34);
            thiz.progressDialog.dismiss();
            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(
                    thiz.mContext, 34);
        }
    }
}
