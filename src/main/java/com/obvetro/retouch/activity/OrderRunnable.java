/*
 * Background step that places an Alipay order for the selected package and, on success, starts
 * PaymentRunnable on a new thread. A null order string, or any exception, posts message 6 to
 * PayActivity's handler. An empty package list or an out-of-range index ends the run without any
 * message.
 */
package com.obvetro.retouch.activity;

import android.os.Message;

import com.obvetro.retouch.model.Coupon;

import app.user.UserHelper;
import app.util.AiApiClient;

public final class OrderRunnable implements Runnable {
    public final PayActivity activity;

    public OrderRunnable(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PayActivity activity = this.activity;
        try {
            if (activity.sellPackages != null && !activity.sellPackages.isEmpty()) {
                int pkgIndex = activity.selectedPackageIndex;
                if (pkgIndex >= 0 && pkgIndex < activity.sellPackages.size()) {
                    String productId = activity.sellPackages.get(activity.selectedPackageIndex).getProductId();
                    int couponRecordId = -1;
                    // A coupon applies only for non-VIP users who have a selected coupon that also
                    // appears in userCoupons; -1 means no coupon. If several entries share the
                    // selected id, the last one's record id wins.
                    if (activity.selectedCoupon != null && activity.userCoupons != null && activity.userCoupons.size() > 0 && !UserHelper.getCurrentUser().getVip()) {
                        for (Coupon coupon : activity.userCoupons) {
                            if (coupon.getId() == activity.selectedCoupon.getId()) {
                                couponRecordId = coupon.getRecordId();
                            }
                        }
                    }

                    // The coupon is sent by its record id, not its coupon id. For example,
                    // selected id 7 matching a coupon whose record id is 42 sends 42.
                    String orderInfo = AiApiClient.getInstance().renewByAlipay(productId, activity.orderFrom, couponRecordId, -1.0);
                    if (orderInfo == null) {
                        // 下单失败
                        Message message = activity.handler.obtainMessage();
                        message.what = 6;
                        activity.handler.sendMessage(message);
                    } else {
                        // Payment runs on a further thread because the Alipay call blocks until
                        // its flow ends.
                        PaymentRunnable paymentRunnable = new PaymentRunnable(this, orderInfo);
                        Thread paymentThread = new Thread(paymentRunnable);
                        paymentThread.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message message = activity.handler.obtainMessage();
            message.what = 6;
            activity.handler.sendMessage(message);
        }
    }
}
