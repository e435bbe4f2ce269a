/*
 * Covers SMS phone binding for a registered device user against the test server. sendCode types
 * the number, confirms the dialog that quotes it, and spins the main looper until the send button
 * shows the 60-second countdown. Two tests then read the code the server issued and enter either
 * that code or a different one. Each checks the toast, whether the screen finishes, and the
 * phoneNumber both on the server and on the local user. A third test taps the mine tab's bind
 * entry and expects it to start LoginActivity for a result after the one-tap failure toast.
 */
package com.obvetro.retouch.activity;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.user.UserHelper;
import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a phone number by SMS. Typing the number asks to send the code, the code from the
 * server binds the number to the device user; a wrong code is refused. Without the carrier's
 * one-tap sign-in, the "mine" tab's bind entry falls back to this screen.
 */
public class LoginActivityTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    /**
     * Entered without a country code; once bound it is stored and read back with a +86 prefix.
     */
    private static final String PHONE = "13800001111";

    private User user;

    @Before
    public void setUp() {
        user = phone.user;
    }

    /**
     * Shared by both code tests. It returns only once the button reads "60 S" and is disabled, so
     * the send has gone through before the server's code is read.
     */
    private LoginActivity sendCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.phoneEdit.setText(PHONE);
        // Typing the number alone raises the confirmation dialog that quotes it. Confirming that
        // dialog sends the request.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(R.id.tv_content)).getText().toString().contains(PHONE));
        ask.findViewById(R.id.tv_queding).performClick();
        // Polls against a 10-second wall-clock limit instead of idling once, since one idle may
        // run before the send's answer is posted. If the limit passes, the assertion below fails.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!"60 S".contentEquals(login.sendCodeButton.getText()) && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("60 S", login.sendCodeButton.getText().toString());
        assertFalse(login.sendCodeButton.isEnabled());
        return login;
    }

    @Test
    public void theCodeFromTheServerBindsThePhone() {
        LoginActivity login = sendCode();
        String code = server.smsCode(PHONE);
        assertNotNull(code);

        login.vcodeEdit.setText(code);
        login.findViewById(R.id.bt_login).performClick();
        // The terms are not ticked yet, so the first tap only raises the terms toast.
        // iv_login_terms ticks them, and the second tap binds.
        assertEquals("请阅读并同意服务条款和隐私政策", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv_login_terms).performClick();
        login.findViewById(R.id.bt_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // The binding is checked in two places, the server's user record and the locally held
        // user, and both must hold the prefixed number.
        assertEquals("+86" + PHONE, server.user(user.getId()).get("phoneNumber").getAsString());
        assertEquals("+86" + PHONE, UserHelper.getCurrentUser().getPhoneNumber());
    }

    @Test
    public void aWrongCodeLeavesThePhoneUnbound() {
        LoginActivity login = sendCode();
        String code = server.smsCode(PHONE);
        // Chooses a code certain to differ from the real one: "0000", unless the server issued
        // "0000", in which case "1111".
        login.vcodeEdit.setText("0000".equals(code) ? "1111" : "0000");
        login.findViewById(R.id.iv_login_terms).performClick();
        login.findViewById(R.id.bt_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("绑定手机号失败"));
        assertFalse(login.isFinishing());
        // On failure, the server's user has no phoneNumber field and the local user's number stays
        // an empty string.
        assertFalse(server.user(user.getId()).has("phoneNumber"));
        assertEquals("", UserHelper.getCurrentUser().getPhoneNumber());
    }

    @Test
    public void theMineTabFallsBackToSmsWhenOneTapIsUnavailable() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selects the tab at index 3. Started activities are then cleared, so the next one read is
        // the one the bind tap starts.
        main.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();

        main.mineFragment.rootView.findViewById(R.id.ctl_user_bind).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // On the JVM the one-tap attempt fails, so the bind tap shows this toast and falls back to
        // the SMS screen.
        assertEquals("一键登录失败切换到其他登录方式", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult sms = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), sms.intent.getComponent().getClassName());
    }
}
