/*
 * Claims the coupon held by a CouponDialog when run, typically on TaskExecutor after the dialog's
 * confirm button. It asks the remote API for coupons by that coupon's id and treats the claim as
 * successful if any returned coupon has the same id. On success it opens PayActivity from the
 * dialog listener's activity, passing the coupon as the preselected one. Otherwise it shows a
 * failure toast.
 */
package com.obvetro.retouch.activity.repair.restore;

import android.app.Activity;
import android.content.Intent;

import app.ai.state.ToastHelper;
import app.user.UserHelper;
import app.util.RemoteApi;

import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.Coupon;

/**
 * 领取优惠券任务
 */
public final class CouponClaimTask implements Runnable {
    public final CouponDialog dialog;

    public CouponClaimTask(CouponDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        RemoteApi api = RemoteApi.getInstance();
        UserHelper.getCurrentUser().getId();
        boolean isFetch = false;
        Coupon curCoupon = dialog.coupon;
        // Each element is cast to Coupon. The flag turns true on the first id match and stays
        // true, so duplicate matches change nothing.
        for (Object item : api.fetchCoupons(curCoupon.getId())) {
            Coupon coupon = (Coupon) item;
            if (coupon.getId() == curCoupon.getId()) {
                isFetch = true;
            }
        }
        // The dialog's listener is cast to the history callback because only that type exposes the
        // activity used to start the payment screen.
        RepairRestoreHistoryCallback historyCallback = (RepairRestoreHistoryCallback) dialog.listener;
        if (isFetch) {
            Activity repairRestoreHistoryActivity = historyCallback.activity;
            Intent intent = new Intent(repairRestoreHistoryActivity, PayActivity.class);
            intent.putExtra("extra_order_from", "OLD_PHOTO");
            intent.putExtra("select_coupon", curCoupon);
            repairRestoreHistoryActivity.startActivity(intent);
        } else {
            ToastHelper.showToast("领取失败");
        }
    }
}
