/*
 * Handles the confirm button of the age-repair charge dialog. If the current user has at least
 * model.diamondsCost diamonds, it either asks for phone binding or shows the progress dialog and
 * submits a RepairStartRunnable to the shared TaskExecutor. Otherwise it shows a shortage toast
 * and opens DiaMondsActivity with order_from set to PHOTO_AGE. Cancel does nothing.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;

import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.user.FeatureUtils;
import app.user.UserHelper;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.model.AIModel;

public final class AgeRepairConfirmListener implements ConfirmCallback {
    public final RepairAgeActivityNew activity;
    public final AIModel model;

    public AgeRepairConfirmListener(RepairAgeActivityNew repairAgeActivityNew, AIModel aIModel) {
        this.activity = repairAgeActivityNew;
        this.model = aIModel;
    }

    @Override // common.ConfirmCallback
    public final void onConfirm() {
        // A balance equal to the cost counts as enough. The binding check comes after the balance
        // check, so a user short of diamonds is sent to buy before being asked to bind.
        if (UserHelper.getCurrentUser().getDiamonds() >= this.model.diamondsCost) {
            if (FeatureUtils.shouldRequireBind()) {
                this.activity.bindPhone(this.activity);
                return;
            }
            // The dialog is shown on the calling thread before the runnable is queued.
            this.activity.progressDialog.show();
            TaskExecutor.getInstance().submit(new RepairStartRunnable(this.activity, this.model));
        } else {
            ToastHelper.showToast("时光币不足~");
            Intent intent = new Intent(this.activity, DiaMondsActivity.class);
            intent.putExtra("order_from", "PHOTO_AGE");
            this.activity.startActivity(intent);
        }
    }

    @Override // common.ConfirmCallback
    public final void onCancel() {
    }
}
