/*
 * Runs after a successful phone bind: dismisses the login helper dialog, shows a toast and closes
 * LoginActivity.
 */
package app.activity.listeners;

import android.app.Activity;
import com.obvetro.retouch.activity.LoginActivity;

import app.ui.util.AppUtils;

public class BindSuccessTask implements Runnable {
    public final BindPhoneTask task;

    public BindSuccessTask(BindPhoneTask task2) {
        this.task = task2;
    }

    @Override
    public void run() {
        LoginActivity.getLoginHelper(this.task.activity).dismiss();
        // Tells the caller the bind succeeded.
        this.task.activity.setResult(Activity.RESULT_OK);
        AppUtils.showCustomToast("绑定成功");
        // setResult comes before finish so the result reaches the activity that started the login
        // screen.
        this.task.activity.finish();
    }
}
