/*
 * Tests the coin top-up page and the coin history page against the test server. await pumps the
 * main looper until a condition holds or ten seconds pass, then idles once more and asserts the
 * condition. The first test waits for two packages, tries the ctl_pay_by_ali option and expects
 * its progress dialog to open and then close with the balance still zero, then tries ctl_pay_by_wx
 * and expects a dialog. The second sets the user's balance to 20 on the server, spends 10 through
 * RemoteApi, opens the history page from the top-up page and checks its single row.
 */
package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.AiApiClient;
import app.util.RemoteApi;
import server.WithServer;

public class DiaMondsActivityTest extends WithServer {

    static void await(BooleanSupplier done) {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void coinPackagesLoadAndATopUpIsNotPaidSoNoCoinsArrive() {
        Application application = RuntimeEnvironment.getApplication();
        User user = AiApiClient.getInstance().registerUser(application);
        DiaMondsActivity activity = Robolectric.buildActivity(DiaMondsActivity.class).setup().get();
        // The page counts as loaded once its adapter exists and holds two packages.
        await(() -> activity.packageAdapter != null && activity.packageAdapter.packages.size() == 2);

        activity.findViewById(R.id.ctl_pay_by_ali).performClick();
        activity.findViewById(R.id.tv_start).performClick();
        // The dialog is open right after the tap, before the server's answer comes back through
        // the looper.
        assertTrue(activity.loadingDialog.dialog.isShowing());
        // The server turns the order down; the page only closes its progress.
        await(() -> !activity.loadingDialog.dialog.isShowing());
        // The balance is read straight from the server's record for the user, not from the page.
        assertEquals(0, server.user(user.getId()).get("diamonds").getAsInt());

        // WeChat without the WeChat app installed only explains that.
        activity.findViewById(R.id.ctl_pay_by_wx).performClick();
        activity.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void coinsSpentShowInTheCoinHistory() {
        User user = AiApiClient.getInstance().registerUser(RuntimeEnvironment.getApplication());
        server.setDiamonds(user.getId(), 20);
        // With 20 available, deducting 10 returns 10, the amount asked for.
        assertEquals(10, RemoteApi.getInstance().deductDiamonds(10, "AI动态修复"));
        DiaMondsActivity activity = Robolectric.buildActivity(DiaMondsActivity.class).setup().get();
        // Without packages loaded yet, the page sets its taps only once the loader is done.
        await(() -> activity.packageAdapter != null && activity.packageAdapter.packages.size() == 2);
        activity.findViewById(R.id.ctl_top_history).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiamondsHistoryActivity.class.getName(), open.getComponent().getClassName());

        DiamondsHistoryActivity history = Robolectric.buildActivity(DiamondsHistoryActivity.class, open).setup().get();
        // The history loads asynchronously; one row is expected, for the single spend above.
        await(() -> history.historyAdapter != null && history.historyAdapter.getItemCount() == 1);
        // The list is measured and laid out at 1080x1920 by hand, since
        // findViewHolderForAdapterPosition only finds holders that a layout pass has created.
        history.historyList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        history.historyList.layout(0, 0, 1080, 1920);
        View row = history.historyList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("AI动态修复", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The amount spent is shown as a negative number, so 10 coins appear as "-10".
        assertEquals("-10", ((TextView) row.findViewById(R.id.tv_diamonds)).getText().toString());
    }
}
