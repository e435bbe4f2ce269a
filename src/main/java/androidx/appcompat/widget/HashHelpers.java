package androidx.appcompat.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.user.UserHelper;

/**
 * Hashes, the account check and the pay-button animation.
 */
public final class HashHelpers {

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String md5Hex(String text) {
        return hex("MD5", text);
    }

    /**
     * The form a private-album password is stored and compared in: SHA-256 as lower-case hex.
     */
    public static String passwordHash(String password) {
        return hex("SHA-256", password);
    }

    /**
     * True once a user is signed in on this device.
     */
    public static boolean isSignedIn() {
        return UserHelper.getCurrentUser() != null;
    }

    /**
     * Makes the view pulse (grow by 10 % and back) over and over to draw attention to it.
     */
    public static void pulseForever(View view) {
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.1f, 1.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.1f, 1.0f));
        pulse.setDuration(1000);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
    }

    public static String hex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
