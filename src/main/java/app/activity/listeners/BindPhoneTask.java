/*
 * Binds a phone number to an account off the UI thread. The server reply is parsed into a new
 * UserInfo that replaces the cached one in DataCache, then BindSuccessTask or BindFailureTask is
 * posted to the UI thread to close the dialog and report the outcome.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.LoginActivity;

import app.cache.AppException;
import app.cache.DataCache;
import app.core.RestoreApiClient;
import app.model.UserInfo;
import app.ui.util.AppUtils;

public class BindPhoneTask implements Runnable {
    public final String account;
    public final LoginActivity activity;
    public final String phone;

    public BindPhoneTask(LoginActivity activity2, String account2, String phone2) {
        this.activity = activity2;
        this.account = account2;
        this.phone = phone2;
    }

    @Override
    public void run() {
        try {
            // The phone gets a fixed +86 prefix, so it is passed without a country code, e.g.
            // 13800000000 is sent as +8613800000000.
            String rs = RestoreApiClient.getInstance().bindPhoneNumber(this.account, "+86" + this.phone);
            UserInfo loader = new UserInfo();
            loader.parse(rs);
            DataCache.getInstance().loader = loader;
            this.activity.runOnUiThread(new BindSuccessTask(this));
        } catch (AppException e) {
            // The cache is assigned only after both the request and the parse, so an AppException
            // from either leaves the cached UserInfo unchanged.
            this.activity.runOnUiThread(new BindFailureTask(this, e));
            AppUtils.logError("绑定手机号异常：" + e.getMessage());
            e.printStackTrace();
        }
    }
}
