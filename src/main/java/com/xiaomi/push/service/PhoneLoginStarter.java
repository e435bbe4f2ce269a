package com.xiaomi.push.service;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import java.io.Closeable;
import java.io.IOException;

import login.LoginResultListener;
import login.PhoneAuthPage;
import login.TokenResultHandler;

/**
 * Starts the one-tap phone login, plus stream helpers.
 */
public final class PhoneLoginStarter {

    /**
     * The helper of the login page in progress; the token listeners clear and close it.
     */
    public static PhoneNumberAuthHelper authHelper;

    /**
     * Asks the carrier for a one-tap login token; the result goes to TokenResultHandler, which
     * binds the number or falls back to the SMS login screen under requestCode.
     */
    public static void startPhoneLogin(int requestCode, Activity activity, Context context) {
        authHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultHandler(requestCode, activity, context));
        authHelper.setActivityResultListener(new LoginResultListener(new PhoneAuthPage(activity, authHelper)));
        authHelper.getLoginToken(context, 5000);
    }

    /**
     * Closes the stream, ignoring a null one and any error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The value as four big-endian bytes, e.g. 258 gives {0, 0, 1, 2}.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
