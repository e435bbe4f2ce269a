/*
 * Requests payment parameters for an order from AiApiClient and launches the matching payment SDK,
 * reporting Alipay outcomes to DiaMondsActivity's handler as messages. ALIPAY runs the Alipay
 * PayTask and maps its resultStatus to message 9, 10 or 11. WX parses the parameters as JSON into
 * a WeChat PayReq and sends it through the activity's wxApi. payV2 blocks until the payment flow
 * ends, so run belongs on a worker thread rather than the main thread.
 */
package com.obvetro.retouch.activity;

import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.user.UserHelper;
import app.util.AiApiClient;

import java.util.Map;

import org.json.JSONObject;

public final class PayOrderTask implements Runnable {
    public final DiaMondsActivity activity;
    public final String paymentMethod;
    public final long orderId;

    public PayOrderTask(DiaMondsActivity diaMondsActivity, String paymentMethod, long orderId) {
        this.activity = diaMondsActivity;
        this.paymentMethod = paymentMethod;
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        String paymentMethod = this.paymentMethod;
        DiaMondsActivity diaMondsActivity = this.activity;
        try {
            AiApiClient instance = AiApiClient.getInstance();
            // The -1 argument and the activity's orderFrom are passed through unchanged. The
            // returned string is used as an Alipay order string for ALIPAY and parsed as a JSON
            // object for WX.
            String orderParams = instance.getPayQrCode(this.paymentMethod, UserHelper.getCurrentUser().getId(), this.orderId, -1, diaMondsActivity.orderFrom);
            // Any method other than ALIPAY or WX makes the server call and then does nothing more.
            // A null method throws inside the try and ends in the catch.
            if (paymentMethod.equals("ALIPAY")) {
                PayTask payTask = new PayTask(diaMondsActivity);
                GuideLog.error("支付宝支付" + orderParams);
                Map<String, String> payResult = payTask.payV2(orderParams, true);
                String result = payResult.get("result");
                String status = payResult.get("resultStatus");
                // Only status 9000 sends message 9. Status 6001 sends message 11 with the
                // pay-cancel string, and any other value, empty included, sends message 10 with
                // the pay-fail string.
                if (TextUtils.isEmpty(status) || !TextUtils.equals(status, "9000")) {
                    String obj;
                    if (!TextUtils.isEmpty(status) && TextUtils.equals(status, "6001")) {
                        Message obtainMessage = diaMondsActivity.handler.obtainMessage();
                        obtainMessage.what = 11;
                        obj = diaMondsActivity.getString(R.string.customtoast_pay_cancel);
                        obtainMessage.obj = obj;
                        diaMondsActivity.handler.sendMessage(obtainMessage);
                    } else {
                        Message obtainMessage = diaMondsActivity.handler.obtainMessage();
                        obtainMessage.what = 10;
                        obj = diaMondsActivity.getString(R.string.customtoast_pay_fail);
                        obtainMessage.obj = obj;
                        diaMondsActivity.handler.sendMessage(obtainMessage);
                    }
                } else {
                    diaMondsActivity.handler.sendEmptyMessage(9);
                }
            } else if (paymentMethod.equals("WX")) {
                GuideLog.debug("orderparm=" + orderParams);
                // If any of the seven keys is missing, getString throws JSONException, and the
                // catch logs it and dismisses the loading dialog.
                JSONObject jsonObject = new JSONObject(orderParams);
                PayReq payReq = new PayReq();
                payReq.appId = jsonObject.getString("appid");
                payReq.partnerId = jsonObject.getString("partnerid");
                payReq.prepayId = jsonObject.getString("prepayid");
                payReq.nonceStr = jsonObject.getString("noncestr");
                payReq.timeStamp = jsonObject.getString("timestamp");
                payReq.packageValue = jsonObject.getString("package");
                payReq.sign = jsonObject.getString("sign");
                diaMondsActivity.wxApi.sendReq(payReq);
                diaMondsActivity.loadingDialog.dismissDialog();
            }
        } catch (Exception e) {
            // Any failure, whether from the network call, the SDK or JSON parsing, is logged with
            // the prefix 异常 and closes the loading dialog so it does not stay up.
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            diaMondsActivity.loadingDialog.dismissDialog();
        }
    }
}
