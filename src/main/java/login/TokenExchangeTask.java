/*
 * Task that sends the one-click token to AiApiClient to bind the account. The auth page is closed
 * whether binding returns or throws TaskException, and on that exception the user is sent to
 * LoginActivity.
 */
package login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.obvetro.retouch.activity.LoginActivity;
import com.xiaomi.push.service.PhoneLoginStarter;

import app.ai.state.TaskException;

import app.util.AiApiClient;

public final class TokenExchangeTask implements Runnable {
    public final String token;
    public final Activity activity;
    public final int requestCode;

    public TokenExchangeTask(Activity activity, int requestCode, String token) {
        this.token = token;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        try {
            AiApiClient.getInstance().bindAliAccount(token);
            // Quitting only after binding returns keeps the page open for the length of the call.
            PhoneLoginStarter.authHelper.quitLoginPage();
        } catch (TaskException e) {
            PhoneLoginStarter.authHelper.quitLoginPage();
            // The toast and activity start are posted through runOnUiThread because this task runs
            // from the executor; they use the requestCode given at construction.
            activity.runOnUiThread(() -> {
                Toast.makeText(activity, "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, requestCode);
            });
        }
    }
}
