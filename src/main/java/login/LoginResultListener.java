/*
 * Activity result hook for the auth SDK. It logs every result, and when request 1002 returns with
 * result code 1, it closes the one-click login page.
 */
package login;

import android.content.Intent;
import android.util.Log;

import com.mobile.auth.gatewayauth.ActivityResultListener;

public final class LoginResultListener implements ActivityResultListener {

    public final PhoneAuthPage page;

    public LoginResultListener(PhoneAuthPage page) {
        this.page = page;
    }

    @Override
    public final void onActivityResult(int requestcode, int resultcode, Intent data) {
        Log.i("全屏竖屏样式", "requestcode=" + requestcode + ";resultcode=" + resultcode + ";data=" + data);
        // 1002 is the request code that SwitchToSmsClickListener and TokenResultHandler use when
        // they start LoginActivity.
        if (requestcode == 1002 && resultcode == 1) {
            page.authHelper.quitLoginPage();
        }
    }
}
