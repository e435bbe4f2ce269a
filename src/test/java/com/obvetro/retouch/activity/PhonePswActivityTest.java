/*
 * Tests resetting the password with an SMS code for a registered user whose phone number is set
 * locally. await() idles the main looper until the supplier returns non-null or ten seconds pass,
 * then returns that value. It is used to fetch the code from the server, to wait for a toast, and
 * to wait for a started activity. The flow sends a code, submits a wrong one, expects the error
 * toast, then submits the right one and expects SecretAlbumLoginActivity.
 */
package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obvetro.retouch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

import app.user.UserHelper;
import app.util.AiApiClient;
import server.WithServer;

public class PhonePswActivityTest extends WithServer {

    static <T> T await(Supplier<T> value) {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        T v = value.get();
        while (v == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            v = value.get();
        }
        assertNotNull(v);
        return v;
    }

    @Test
    public void smsCodeToTheBoundPhoneLetsThePasswordBeReset() {
        Application app = RuntimeEnvironment.getApplication();
        AiApiClient.getInstance().registerUser(app);
        String phone = "13800001111";
        UserHelper.getCurrentUser().setPhoneNumber(phone);
        PhonePswActivity activity = Robolectric.buildActivity(PhonePswActivity.class).setup().get();
        // The field shows the bound number with its middle four digits masked: 13800001111 becomes
        // 138****1111.
        assertEquals("138****1111", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());

        activity.findViewById(R.id.bt_send_vcode).performClick();
        // The server is asked for the code only after verifyResult becomes "0". Until then the
        // supplier returns null, so await keeps idling.
        String code = await(() -> "0".equals(activity.verifyResult) ? server.smsCode(phone) : null);

        ((EditText) activity.findViewById(R.id.et_vcode)).setText("0000".equals(code) ? "1111" : "0000");
        // The wrong code is always different from the real one: "1111" when the code is "0000",
        // otherwise "0000".
        activity.findViewById(R.id.bt_login).performClick();
        // Returning "" instead of null lets await stop as soon as the error toast is the latest
        // one.
        await(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()) ? "" : null);

        ((EditText) activity.findViewById(R.id.et_vcode)).setText(code);
        activity.findViewById(R.id.bt_login).performClick();
        Intent next = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(SecretAlbumLoginActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 means a missing LOGINTYPE extra also fails this check.
        assertEquals(1, next.getIntExtra("LOGINTYPE", 0));
    }
}
