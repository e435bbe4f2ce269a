/*
 * Submitted to TaskExecutor by ShareListener after a share. It refreshes PayActivity.userCoupons
 * from the server, then reports through the activity's handler whether the selected coupon is now
 * among them.
 */
package com.obvetro.retouch.activity;

import android.os.Message;

import com.obvetro.retouch.model.Coupon;

import app.user.UserHelper;
import app.util.AiApiClient;

public final class CouponLoadRunnable implements Runnable {
    public final ShareListener shareListener;

    public CouponLoadRunnable(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public final void run() {
        ShareListener shareListener = this.shareListener;
        PayActivity activity = shareListener.activity;
        AiApiClient apiClient = AiApiClient.getInstance();
        UserHelper.getCurrentUser().getId();
        activity.userCoupons = apiClient.fetchCoupons(activity.selectedCoupon.getId());
        // ok becomes true if any returned coupon has the selected coupon's id. For example, ids
        // [3, 7] with selected id 7 give true, and an empty list gives false.
        boolean ok = false;
        for (Coupon coupon : activity.userCoupons) {
            if (coupon.getId() == activity.selectedCoupon.getId()) {
                ok = true;
            }
        }

        // 分享后优惠券领取结果
        Message message = activity.handler.obtainMessage();
        message.what = 11;
        // The flag is boxed as a Boolean, and the handler reads it from msg.obj when it receives
        // message 11.
        message.obj = ok;
        activity.handler.sendMessage(message);
    }
}
