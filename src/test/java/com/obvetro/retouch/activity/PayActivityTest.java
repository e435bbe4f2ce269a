/*
 * Tests the pay screen opened from "MINE" for a newly registered user. await() idles the main
 * looper until a condition holds or ten seconds pass, then asserts the condition; both tests use
 * it to wait for data loaded from the server. The first test picks the ali option, ticks the
 * agreement, pays, continues past the terms popup, and checks the failure toast, the server's vip
 * flag and that the screen stays open. The second scrolls the VIP list away and back, then counts
 * the rows of the first privilege table.
 */
package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.AiApiClient;
import server.WithServer;


public class PayActivityTest extends WithServer {

    /** A phone has its shared storage mounted; the app keeps its files there. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }


    /**
     * Busy-polls the condition while idling the main looper. One final idle runs work posted
     * during the last check, and the assert fails if the deadline passed with the condition still
     * false.
     */
    static void await(BooleanSupplier done) {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void packagesLoadAndTheOrderIsRefusedSoTheUserStaysWithoutVip() {
        Application application = RuntimeEnvironment.getApplication();
        // registerUser returns the user, whose id is later used to read the server's record of
        // that user.
        User user = AiApiClient.getInstance().registerUser(application);
        Intent intent = new Intent(application, PayActivity.class).putExtra("extra_order_from", "MINE");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        await(() -> activity.sellPackages != null && !activity.sellPackages.isEmpty());
        // The server offers exactly two packages, and the adapter shows one row for each.
        assertEquals(2, activity.sellPackageAdapter.getItemCount());

        // The payment method and the agreement checkbox are both set before con_pay is tapped.
        activity.findViewById(R.id.ctl_pay_by_ali).performClick();
        activity.findViewById(R.id.iv_agreement).performClick();
        activity.findViewById(R.id.con_pay).performClick();
        // A first launch shows the renewal terms before ordering; continuing orders.
        PopupWindow terms = shadowOf(application).getLatestPopupWindow();
        terms.getContentView().findViewById(R.id.tv_continue).performClick();
        // Any toast ends the wait, and its text is checked next.
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The server's JSON record for the user must still have vip false, so the refused order
        // granted nothing.
        assertFalse(server.user(user.getId()).get("vip").getAsBoolean());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theFirstPrivilegeTableKeepsOneHeaderRowWhenScrolledOffAndBack() {
        Application application = RuntimeEnvironment.getApplication();
        AiApiClient.getInstance().registerUser(application);
        Intent intent = new Intent(application, PayActivity.class).putExtra("extra_order_from", "MINE");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        await(() -> activity.vipRecycler != null);
        // Scrolling 20000 pixels down and then back moves the first item off screen and returns
        // it, so its table is bound again before its rows are counted.
        activity.vipRecycler.scrollBy(0, 20000);
        activity.vipRecycler.scrollBy(0, -20000);
        // Once scrolled back to the top, getChildAt(0) is the first item, and its
        // recycler_function holds the first privilege table.
        RecyclerView table = activity.vipRecycler.getChildAt(0).findViewById(R.id.recycler_function);
        // The header row and the seven functions of 照片修复.
        assertEquals(8, table.getAdapter().getItemCount());
    }
}
