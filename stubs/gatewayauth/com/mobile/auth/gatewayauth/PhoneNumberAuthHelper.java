// Stand-in for the carrier one-tap login SDK (not served; no carrier gateway here): a token request always fails with "not available", so callers fall back to SMS login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    /** Result code for "one-tap login is not available on this device". */
    public static final String CODE_NOT_AVAILABLE = "not_available";

    public static PhoneNumberAuthHelper instance;

    public TokenResultListener listener;
    public ActivityResultListener activityResultListener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    /** Answers on the main thread, as the SDK does, with the failure result. */
    public void getLoginToken(Context context, int timeoutMillis) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener current = listener;
                if (current != null) {
                    TokenRet ret = new TokenRet();
                    ret.code = CODE_NOT_AVAILABLE;
                    ret.msg = "one-tap login is not available";
                    current.onTokenFailed(ret.toJson());
                }
            }
        });
    }

    /** No login page is ever shown, so there is nothing to close. */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
