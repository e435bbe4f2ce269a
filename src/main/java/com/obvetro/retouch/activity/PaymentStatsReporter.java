/*
 * Background task that posts a JSON payment statistics record to the server. The record holds the
 * current user's id and label when a user exists, plus the FREE_MAKE_COUNT and SAVE_MAKE_COUNT
 * counters from shared preferences, each defaulting to 0. The request and the response are logged.
 * Any exception is swallowed, so a failed report is simply lost.
 */
package com.obvetro.retouch.activity;

import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.SharedPrefsHelper;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

import org.json.JSONObject;

public final class PaymentStatsReporter implements Runnable {
    @Override
    public final void run() {
        AiApiClient client = AiApiClient.getInstance();
        client.getClass();
        try {
            String urlPath = "https://api.example/api/action-pay-statisticses/create";

            JSONObject jsonObject = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                jsonObject.put("userId", UserHelper.getCurrentUser().getId());
                jsonObject.put("label", UserHelper.getCurrentUser().getLabel());
            }

            jsonObject.put("num", SharedPrefsHelper.getValue(0, "FREE_MAKE_COUNT"));
            jsonObject.put("saveWatermarkNum", SharedPrefsHelper.getValue(0, "SAVE_MAKE_COUNT"));
            String params = jsonObject.toString();

            GuideLog.print("【http】上报事件 start-params=" + params);  // 打印请求参数
            String result = client.postJson(urlPath, params, null);
            GuideLog.print("【http】上报事件 result = " + result);
        } catch (Exception ignored) {
        }
    }
}
