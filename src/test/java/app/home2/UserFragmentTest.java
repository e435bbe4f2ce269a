/*
 * Robolectric test of the mine tab, tab 3, for a freshly registered phone. It checks that the
 * guest name shows the user id and that the upgrade panel is visible, and that the settings row
 * starts SettingActivity. The order-number restore dialog first refuses an empty number with a
 * toast. For a number the test server rejects, the dialog closes, a new dialog shows the server's
 * reason, and the user stays without VIP.
 */
package app.home2;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.activity.SettingActivity;
import com.obvetro.retouch.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.user.UserHelper;
import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "mine" tab shows the device user as a guest, opens the settings, and a VIP restore by
 * order number that the server turns down shows its reason and leaves the user without VIP.
 */
public class UserFragmentTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    private User user;

    @Before
    public void setUp() {
        // The user the rule registered with the server, whose id the tab should show as the guest
        // name.
        user = phone.user;
    }

    @Test
    public void aGuestCannotRestoreVipWithAnOrderTheServerDoesNotKnow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        UserFragment mine = main.mineFragment;
        assertEquals(user.getId(), mine.guestNameText.getText().toString());
        assertEquals(View.VISIBLE, mine.upgradeLayout.getVisibility());

        // Drops the starts queued so far, so the next read returns the settings screen.
        shadowOf(main).clearNextStartedActivities();
        mine.rootView.findViewById(R.id.ctl_user_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        mine.rootView.findViewById(R.id.ctl_user_recovery).performClick();
        Dialog restore = mine.restoreDialog.dialog;
        // btn_cancel is the dialog's submit button; with the number field still empty it only
        // shows the toast.
        restore.findViewById(R.id.btn_cancel).performClick();
        assertEquals("请输入完整的商户订单号！", ShadowToast.getTextOfLatestToast());

        ((EditText) restore.findViewById(R.id.et_number)).setText("2024010112345678");
        restore.findViewById(R.id.btn_cancel).performClick();
        // The rule's executor runs the request inline; idling the main looper then delivers
        // whatever the request posted to the UI thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(restore.isShowing());
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("支付不可用", ((TextView) reason.findViewById(R.id.tv_message)).getText().toString());
        // Read back through UserHelper, so a VIP flag set by the refused restore would show here.
        assertFalse(UserHelper.getCurrentUser().getVip());
    }
}
