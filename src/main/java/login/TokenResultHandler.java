/*
 * Receives token results from the one-click auth SDK and acts on PhoneLoginStarter's shared
 * helper. A successful token result hands the token to TokenExchangeTask on the executor and
 * detaches the listener. A failure closes the auth page, detaches the listener and, unless the
 * code is 700000, falls back to LoginActivity.
 */
package login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.obvetro.retouch.activity.LoginActivity;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.xiaomi.push.service.PhoneLoginStarter;

import app.ai.state.TaskExecutor;

public final class TokenResultHandler implements TokenResultListener {

    public final Activity activity;
    public final int requestCode;
    public final Context context;

    /**
     * The parameters come in a different order from the fields: requestCode comes first. The
     * context is used only for the failure toast.
     */
    public TokenResultHandler(int requestCode, Activity activity, Context appContext) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.context = appContext;
    }

    @Override
    public final void onTokenSuccess(String result) {
        // Parse errors and any other exceptions are printed and swallowed, and the auth page is
        // left as it is.
        try {
            TokenRet tokenRet = TokenRet.fromJson(result);
            Activity activity = this.activity;
            if ("600001".equals(tokenRet.getCode())) {
                Log.i("Constraints", "唤起授权页成功：" + result);
            }
            // Only this code carries a token; any other code, including 600001, submits nothing.
            // Clearing the listener afterwards stops further callbacks once the token has been
            // handed off.
            if ("600000".equals(tokenRet.getCode())) {
                Log.i("Constraints", "获取token成功");
                String token = tokenRet.getToken();
                TaskExecutor.getInstance().submit(new TokenExchangeTask(activity, requestCode, token));
                PhoneLoginStarter.authHelper.setAuthListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTokenFailed(String result) {
        Activity activity = this.activity;
        Log.e("Constraints", "获取token失败：" + result);
        PhoneLoginStarter.authHelper.hideLoginLoading();
        try {
            TokenRet tokenRet = TokenRet.fromJson(result);
            // Code 700000 closes the page with no toast and no LoginActivity; every other parsed
            // code falls back, and a parse failure skips the fallback.
            if (!"700000".equals(tokenRet.getCode())) {
                Toast.makeText(context, "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, LoginActivity.class);
                // This uses the fixed 1002 that LoginResultListener checks, not the stored
                // requestCode.
                activity.startActivityForResult(intent, 1002);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These calls sit after the try block, so the page is closed and the listener cleared
        // whatever the parse outcome.
        PhoneLoginStarter.authHelper.quitLoginPage();
        PhoneLoginStarter.authHelper.setAuthListener(null);
    }
}
