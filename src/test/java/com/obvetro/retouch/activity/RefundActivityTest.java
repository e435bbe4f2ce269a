/*
 * Tests the refund form for a registered user. Tapping tv_queding with the fields empty must only
 * toast. With phone, order number and reason filled in, it sends the request. The test then idles
 * the main looper for up to ten seconds until a dialog with a tv_message view is showing, and
 * checks that its message contains the expected refusal text.
 */
package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obvetro.retouch.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.AiApiClient;
import server.WithServer;

public class RefundActivityTest extends WithServer {

    @Test
    public void refundRequestGoesToTheServerWhichTurnsItDown() {
        Application app = RuntimeEnvironment.getApplication();
        AiApiClient.getInstance().registerUser(app);
        RefundActivity activity = Robolectric.buildActivity(RefundActivity.class).setup().get();

        // With every field empty, the tap must stop at the completeness toast.
        activity.findViewById(R.id.tv_queding).performClick();
        assertEquals("请完善您的申请信息！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_tel)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_number)).setText("2026121600001");
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("重复扣费");
        activity.findViewById(R.id.tv_queding).performClick();

        // Polls for up to ten seconds. Another dialog may be the latest one first, so the loop
        // stops only on a showing dialog that contains tv_message.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        Dialog shown = null;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown.isShowing() && shown.findViewById(R.id.tv_message) != null) {
                break;
            }
        }
        assertNotNull(shown);
        String message = ((TextView) shown.findViewById(R.id.tv_message)).getText().toString();
        // The actual message is passed as the failure text, so a mismatch shows what the dialog
        // said.
        assertTrue(message, message.contains("支付不可用"));
    }
}
