/*
 * Background task that tells the server a push notification was clicked, sending the user's id,
 * the intent's pushId extra and the user's label as JSON. The reply must be JSON. A resultCode of
 * -1, or a code other than 0, becomes a TaskException carrying the reason. That exception, like
 * every other failure here, is caught and only logged.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;

import java.util.HashMap;

import org.json.JSONObject;

import app.ai.state.TaskException;
import app.user.UserHelper;
import app.util.AiApiClient;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class PushClickReporter implements Runnable {
    public final Intent intent;

    public PushClickReporter(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void run() {
        // If the extra is missing, pushId is null, and putting a null value removes the key, so
        // the request then has no pushId.
        String pushId = intent.getStringExtra("pushId");
        AiApiClient client = AiApiClient.getInstance();
        client.getClass();
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String urlPath = "https://api.example/api/push-notifications/userClick";

            JSONObject jsonObject = new JSONObject();
            // With no current user this line throws and the catch logs it, so nothing is posted.
            jsonObject.put("userId", UserHelper.getCurrentUser().getId());
            jsonObject.put("pushId", pushId);
            if (UserHelper.getCurrentUser() != null) {
                jsonObject.put("label", UserHelper.getCurrentUser().getLabel());
            }

            String params = jsonObject.toString();
            GuideLog.print("Text_to_image:传入参数=" + jsonObject);  // 打印请求参数
            //请求，返回数据
            String result = client.post(urlPath, params, headers, 40000);
            GuideLog.print("Text_to_image:返回结果result=" + result);
            // A reply that is not JSON makes this constructor throw, and it is logged like any
            // other failure.
            JSONObject json = new JSONObject(result);
            String resultCode = json.optString("resultCode");
            if ("-1".equals(resultCode)) {
                String reason = json.optString("reason");
                throw new TaskException(reason);
            }
            String code = json.optString("code");
            // A reply with no code is treated as an error as well, because optString then returns
            // a value that is not "0".
            if (!"0".equals(code)) {
                String reason = json.optString("reason");
                throw new TaskException(reason);
            }
        } catch (Exception e) {
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("上传点击推送异常："));
        }
    }
}
