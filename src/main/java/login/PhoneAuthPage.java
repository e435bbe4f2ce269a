/*
 * Concrete auth page that adds nothing to AuthPageBase beyond exposing its constructor.
 */
package login;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public final class PhoneAuthPage extends AuthPageBase {

    public PhoneAuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }
}
