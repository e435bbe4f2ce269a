/*
 * open() starts RepairAmpActivity directly with a photo path and extra_type 3, skipping the
 * preview and crop screens. RestoreScanTest supplies the login, the photo file and the until()
 * polling the tests share. The tests cover a successful enlargement, a failing server route and a
 * non-member whose free uses have all been spent.
 */
package com.obvetro.retouch.activity.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ai.state.AppState;
import app.data.RetouchDao;
import app.util.FreeCountUtil;
import app.util.SharedPrefsHelper;
import server.WithServer;

/**
 * Lossless enlarge. The cropped photo goes to the AI super-resolution route; the finish page
 * shows the before/after resolutions and the result is a type-3 REPAIRED_PIC row; when the route
 * fails nothing is stored. Without VIP and free uses, the repair button opens the pay page.
 */
public class RepairAmpTest extends WithServer {

    /**
     * setup() runs the activity through create, start and resume, so its views exist. The
     * controller is returned and callers take the activity with get().
     */
    static ActivityController<RepairAmpActivity> open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairAmpActivity.class)
                .putExtra(RepairBaseActivity.EXTRA_CURRENT_PATH, path)
                .putExtra("extra_type", 3);
        return Robolectric.buildActivity(RepairAmpActivity.class, intent).setup();
    }

    @Test
    public void vipEnlargesThePhotoAndShowsBothResolutions() throws Exception {
        // VIP is set on the server for this user id before logging in, so the login picks it up.
        server.setVip("p3-amp", true);
        RestoreScanTest.loginAs("p3-amp");
        RepairAmpActivity activity = open(RestoreScanTest.photo("amp.jpg")).get();

        activity.findViewById(R.id.bt_repair).performClick();
        RestoreScanTest.until(() -> activity.currentPageIndex == RepairBaseActivity.PAGE_FINISH);

        // inJustDecodeBounds fills only outWidth and outHeight without decoding pixels, which is
        // enough to compare the original and repaired sizes.
        BitmapFactory.Options before = new BitmapFactory.Options();
        before.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.currentPath, before);
        BitmapFactory.Options after = new BitmapFactory.Options();
        after.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.repairedPath, after);
        assertTrue("enlarged", after.outWidth > before.outWidth);
        // The label is "分辨率：" followed by width*height of the repaired bitmap. A 128×96 result,
        // for example, must read 分辨率：128*96.
        assertEquals("分辨率：" + activity.repairedBitmap.getWidth() + "*" + activity.repairedBitmap.getHeight(),
                ((TextView) activity.findViewById(R.id.tv_after_wh)).getText().toString());
    }

    @Test
    public void whenEnlargingFailsThePhotoStaysUnrepairedAndNothingIsStored() throws Exception {
        server.setVip("p3-amp", true);
        RestoreScanTest.loginAs("p3-amp");
        // setDown makes the test server fail requests to the super-resolution route.
        server.setDown("/SuperResolution", true);
        RepairAmpActivity activity = open(RestoreScanTest.photo("amp3.jpg")).get();

        activity.findViewById(R.id.bt_repair).performClick();
        // The progress dialog closing marks the end of the attempt; only then can the page and
        // paths be checked.
        RestoreScanTest.until(() -> !activity.dialogProgress.dialog.isShowing());
        assertEquals(RepairBaseActivity.PAGE_REPAIR, activity.currentPageIndex);
        assertNull(activity.repairedPath);
        assertTrue(RetouchDao.getInstance().queryRepairedPicsByType(3, 0).isEmpty());
    }

    @Test
    public void withoutVipOrFreeUsesTheButtonOpensThePayPage() throws Exception {
        server.setVip("p3-amp-free", false);
        RestoreScanTest.loginAs("p3-amp-free");
        // the server's free tries are used up
        while (FreeCountUtil.getRemainingFreeCount() > 0) {
            FreeCountUtil.incrementFreeCount();
        }
        // Login, the local FREE_MAKE_COUNT and hasVideoFreeTime are also set so they cannot let
        // this click through for free, leaving only the pay page.
        AppState.isLoginRequired = false;
        SharedPrefsHelper.putValue(0, "FREE_MAKE_COUNT");
        RepairAmpActivity activity = open(RestoreScanTest.photo("amp2.jpg")).get();
        activity.hasVideoFreeTime = false;

        activity.findViewById(R.id.bt_repair).performClick();
        // Runs the main-looper tasks due within 100 ms, so work posted by the click happens before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
    }
}
