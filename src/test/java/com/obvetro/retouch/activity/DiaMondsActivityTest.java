package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.AiApiClient;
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
        await(() -> activity.packageAdapter != null && activity.packageAdapter.packages.size() == 2);

        activity.findViewById(R.id.ctl_pay_by_ali).performClick();
        activity.findViewById(R.id.tv_start).performClick();
        assertTrue(activity.loadingDialog.dialog.isShowing());
        // The server turns the order down; the page only closes its progress.
        await(() -> !activity.loadingDialog.dialog.isShowing());
        assertEquals(0, server.user(user.getId()).get("diamonds").getAsInt());

        // WeChat without the WeChat app installed only explains that.
        activity.findViewById(R.id.ctl_pay_by_wx).performClick();
        activity.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
