/*
 * Decides what a tap on a hair colour model does. While the shared running-task flag is set, it
 * only shows a busy toast. VIP or logged-in users get the colour applied at once. Anyone else with
 * no free uses left goes to the payment screen, users without a complete phone number go to phone
 * login, and the rest see a confirm dialog with their remaining free tries before the colour is
 * applied.
 */
package com.obvetro.retouch.activity.repair;

import android.text.TextUtils;
import android.view.View;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.dialog.CommonDialog;
import app.user.UserHelper;
import app.util.FreeCountUtil;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.AIModel;

public final class HairRepairClickListener implements View.OnClickListener {

    public final RepairHair2Activity.ColorAdapter owner;
    public final AIModel model;

    public HairRepairClickListener(RepairHair2Activity.ColorAdapter owner, AIModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // VipText.autoRenewEnabled serves as the running-task flag here; RepairTaskRunnable sets
        // it true when it submits a job, and RepairHairHandler clears it on failure.
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行");
            return;
        }
        boolean vip = UserHelper.isVip();
        if (vip || AppState.loggedIn) {
            RepairHair2Activity.changeHairColor(owner.activity, model);
            return;
        }

        // The user was neither VIP nor logged in at the check above, so a free count of zero or
        // less opens the payment screen with origin CHANGE_HAIRSTYLE.
        if (UserHelper.isVip() || FreeCountUtil.getRemainingFreeCount() <= 0) {
            PayActivity.startWithOrigin(owner.activity, "CHANGE_HAIRSTYLE");
            return;
        }

        // An empty phone number, or one shorter than 11 characters, goes to PhoneLoginStarter.startPhoneLogin with 1002
        // instead of the trial dialog.
        if (TextUtils.isEmpty(UserHelper.getCurrentUser().getPhoneNumber()) ||
                UserHelper.getCurrentUser().getPhoneNumber().length() < 11) {
            com.xiaomi.push.service.PhoneLoginStarter.startPhoneLogin(1002, owner.activity, owner.activity);
            return;
        }
        new CommonDialog(owner.activity,
                "提示",
                android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"), new ConfirmCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // Confirming applies the colour; cancelling does nothing.
                RepairHair2Activity.changeHairColor(owner.activity, model);
            }
        }).show();

    }
}
