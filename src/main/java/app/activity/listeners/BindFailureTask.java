/*
 * Runs after a failed phone bind: it dismisses the login helper dialog of the BindPhoneTask's
 * activity and shows a toast with the AppException's message.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.LoginActivity;

import app.cache.AppException;
import app.ui.util.AppUtils;

public class BindFailureTask implements Runnable {
    public final AppException exception;
    public final BindPhoneTask task;

    public BindFailureTask(BindPhoneTask task2, AppException exception2) {
        this.task = task2;
        this.exception = exception2;
    }

    @Override
    public void run() {
        LoginActivity.getLoginHelper(this.task.activity).dismiss();
        AppUtils.showCustomToast("绑定手机号失败：" + this.exception.getMessage());
    }
}
