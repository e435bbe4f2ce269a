/*
 * Performs the SMS login on a worker thread. It sends the code together with the phone number
 * prefixed by "+86", then posts BindSuccessTask back to the owning activity's UI thread, or
 * BindFailureTask on a TaskException.
 */
package com.obvetro.retouch.activity;

import app.ai.state.TaskException;
import app.util.AiApiClient;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class BindPhoneTask implements Runnable {
    public final LoginActivity owner;
    public final String code;
    public final String phone;

    @Override
    public final void run() {
        LoginActivity activity = owner;
        try {
            String countryCode = "86";
            // The char '+' joined with a String gives a String, not a sum, so the phone
            // "12345678901" is sent as "+8612345678901".
            AiApiClient.getInstance().loginBySms(this.code, '+' + countryCode + this.phone);
            activity.runOnUiThread(new BindSuccessTask(this));
        } catch (TaskException e) {
            activity.runOnUiThread(new BindFailureTask(this, e));
            GuideLog.log("绑定手机号异常：" + e.getMessage());
            e.printStackTrace();
        }
    }

    public BindPhoneTask(LoginActivity owner, String code, String phone) {
        this.owner = owner;
        this.code = code;
        this.phone = phone;
    }
}
