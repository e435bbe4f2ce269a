/*
 * Shared state for a phone auth page: the host activity, its application context taken once at
 * construction, and the auth helper. loginMode and loginState start at zero and are not assigned
 * here.
 */
package login;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class AuthPageBase {
    public int loginMode;
    public int loginState;
    public final Activity activity;
    public final Context appContext;
    public final PhoneNumberAuthHelper authHelper;

    public AuthPageBase(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.authHelper = authHelper;
    }
}
