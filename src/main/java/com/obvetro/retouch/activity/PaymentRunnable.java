/*
 * Runs the Alipay payV2 call for the order string that OrderRunnable obtained, then posts the
 * result map to PayActivity's handler as message 12.
 */
package com.obvetro.retouch.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/** 支付 Runnable */
public final class PaymentRunnable implements Runnable {
    public final String orderInfo;
    public final OrderRunnable orderRunnable;

    public PaymentRunnable(OrderRunnable orderRunnable, String orderInfo) {
        this.orderRunnable = orderRunnable;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        OrderRunnable orderRunnable = this.orderRunnable;
        // payV2 blocks until the Alipay flow returns, so it must stay off the main thread; true
        // asks the SDK to show its loading indicator.
        Map<String, String> result = new PayTask(orderRunnable.activity).payV2(orderInfo, true);
        Message msg = orderRunnable.activity.handler.obtainMessage();
        msg.what = 12; // 支付宝支付结果
        msg.obj = result;
        orderRunnable.activity.handler.sendMessage(msg);
    }
}
