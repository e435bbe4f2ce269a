/*
 * Creates an order for the chosen pay type and product through RestoreApiClient, then hands it to
 * the matching payment SDK. For ALIPAY, the order string goes to PayTask.payV2, and the result
 * status becomes a handler message. For WX, the order string is parsed as JSON into a PayReq and
 * sent through the activity's WeChat API object. Any exception dismisses the progress dialog, and
 * any other pay type does nothing after the order call.
 */
package app.activity.listeners;

import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.json.JSONObject;

import app.cache.DataCache;
import app.core.RestoreApiClient;
import app.ui.util.AppUtils;

public class PayRunnable implements Runnable {
    public final PayActivity activity;

    public PayRunnable(PayActivity PayActivity) {
        this.activity = PayActivity;
    }

    @Override
    public void run() {
        try {
            // The user id comes from the shared DataCache loader, and the fourth argument is
            // passed as an empty string.
            String payCode = RestoreApiClient.getInstance().createPayCode(PayActivity.getPayType(activity), PayActivity.getProductId(activity), DataCache.getInstance().loader.userId, "");
            if(PayActivity.getPayType(activity).equals("ALIPAY")) {
                PayTask alipay = new PayTask(activity);
                // payV2 returns the outcome as a string map, and only its resultStatus entry
                // decides the message posted.
                Map<String, String> result = alipay.payV2(payCode, true);
                String resultInfo =result.get("result");
                String resultStatus = result.get("resultStatus");
                // Status 9000 posts 4098, which starts the account query; 6001 posts 4099 with the
                // cancel string in obj; any other status, including a missing one, posts 4099 with
                // the failure string.
                if (!TextUtils.isEmpty(resultStatus) && TextUtils.equals(resultStatus,"9000")) {
                    PayActivity.getHandler(activity).sendEmptyMessage(4098);
                }else if(!TextUtils.isEmpty(resultStatus) && TextUtils.equals(resultStatus,"6001")) {
                    Message message = PayActivity.getHandler(activity).obtainMessage();
                    message.what= 4099;
                    message.obj = activity.getString(R.string.customtoast_pay_cancel);
                    PayActivity.getHandler(activity).sendMessage(message);
                }else {
                    Message message = PayActivity.getHandler(activity).obtainMessage();
                    message.what= 4099;
                    message.obj = activity.getString(R.string.customtoast_pay_fail);
                    PayActivity.getHandler(activity).sendMessage(message);
                }
            }
            else if(PayActivity.getPayType(activity).equals("WX")) {
                AppUtils.logError("orderparm="+payCode);
                // getString throws if any of the seven keys is missing, and the catch below then
                // only dismisses the progress dialog.
                JSONObject orderjson = new JSONObject(payCode);
                PayReq request = new PayReq();
                request.appId = orderjson.getString("appid");
                request.partnerId = orderjson.getString("partnerid");
                request.prepayId = orderjson.getString("prepayid");
                request.nonceStr = orderjson.getString("noncestr");
                request.timeStamp = orderjson.getString("timestamp");
                request.packageValue = orderjson.getString("package");
                request.sign = orderjson.getString("sign");
                PayActivity.getWxApi(activity).sendReq(request);

                // The dialog is dismissed right after sendReq, without waiting for the payment
                // result.
                PayActivity.getProgressDialog(activity).dismiss();

            }
        } catch (Exception e) {
            e.printStackTrace();
            PayActivity.getProgressDialog(activity).dismiss();
        }
    }
}
