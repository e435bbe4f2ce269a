/*
 * Click handler on the auth page that switches to SMS login: it shows a toast, starts
 * LoginActivity for a result, then closes the one-click page.
 */
package login;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obvetro.retouch.activity.LoginActivity;
import com.mobile.auth.gatewayauth.CustomInterface;

public final class SwitchToSmsClickListener implements CustomInterface {

    public final PhoneAuthPage page;

    public SwitchToSmsClickListener(PhoneAuthPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(Context context) {
        Toast.makeText(page.appContext, "切换到短信登录方式", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(page.activity, LoginActivity.class);
        // Request code 1002 lets LoginResultListener match the result that comes back.
        page.activity.startActivityForResult(intent, 1002);
        page.authHelper.quitLoginPage();
    }

}
