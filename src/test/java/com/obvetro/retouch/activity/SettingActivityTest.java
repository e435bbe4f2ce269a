/*
 * Checks two settings actions against the test server with a registered user from the FreshPhone
 * rule. Deleting the account is confirmed in a dialog, and the test then checks the cleared
 * agreement flag, the emptied app state and the start of the launcher. Unbinding is tried first
 * with no phone, then after an SMS login binds one, and the server record and local user must both
 * end with an empty phone number.
 */
package com.obvetro.retouch.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.model.User;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ai.state.AppState;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.AppPreferences;
import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings. Deleting the account logs out on the server, wipes the local account and goes
 * back to the launcher; unbinding the phone clears it on the server.
 */
public class SettingActivityTest extends WithServer {

    /**
     * Each test starts from a phone whose user is already registered on the server.
     */
    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    @Test
    public void deletingTheAccountWipesItAndReturnsToTheLauncher() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String before = app.user.UserHelper.getCurrentUser().getId();

        settings.findViewById(R.id.ctl_withdraw).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        // Runs what the confirm tap posted to the main looper before the results are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppPreferences.getInstance().getBoolean("KEY_BOL_ACCEPT_AGREEMENT"));
        assertEquals(null, AppState.getInstance().user);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void unbindingThePhoneClearsItOnTheServer() throws Exception {
        User user = UserHelper.getCurrentUser();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ctl_logout).performClick();
        // With no phone bound yet, the tap shows this toast.
        assertEquals("当前尚未登录", ShadowToast.getTextOfLatestToast());

        // Requests a code for the number and logs in with the one the server issued, which binds
        // the number to the current user on the server.
        AiApiClient.getInstance().verifySmsCode("86", "13800002222");
        AiApiClient.getInstance().loginBySms(server.smsCode("13800002222"), "+8613800002222");
        assertEquals("+8613800002222", server.user(user.getId()).get("phoneNumber").getAsString());

        settings.findViewById(R.id.ctl_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queding).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("已退出当前账号", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.user(user.getId()).get("phoneNumber").getAsString());
        assertEquals("", UserHelper.getCurrentUser().getPhoneNumber());
    }
}
