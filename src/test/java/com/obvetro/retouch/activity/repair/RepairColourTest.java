package com.obvetro.retouch.activity.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.CropAddArbitrarilyActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.restore.RepairColorHistoryActivity;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.ai.state.AppState;
import app.data.RetouchDao;
import app.util.FreeCountUtil;
import server.WithServer;

/**
 * J37: colourising. The photo picked from the function's preview is framed in the free crop; the
 * default mode sends it to the AI colouring route, stores a type-42 record and opens the colour
 * history screen on it; local colouring opens its own screen; without VIP the paid modes open the
 * pay page.
 */
public class RepairColourTest extends WithServer {

    static RepairColourActivity open(String path, int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairColourActivity.class)
                .putExtra(RepairBaseActivity.EXTRA_CURRENT_PATH, path)
                .putExtra("extra_type", 2)
                .putExtra("EXTRA_SELECT_POSITION", mode);
        RepairColourActivity activity = Robolectric.buildActivity(RepairColourActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    @Before
    public void reset() {
        AppState.loggedIn = false;
    }

    @Test
    public void pickedPhotoIsCroppedColouredStoredAndOpensItsHistory() throws Exception {
        server.setVip("p3-colour", true);
        RestoreScanTest.loginAs("p3-colour");
        // From the function's preview: the album hands back a photo, the free crop frames it.
        RepairPreviewActivity preview = Robolectric.buildActivity(RepairPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairPreviewActivity.class).putExtra("extra_type", 2)).setup().get();
        preview.findViewById(R.id.ctl_selectpic).performClick();
        preview.pickerDialog.contentView.findViewById(R.id.tv_alumselect).performClick();
        Intent album = shadowOf(preview).getNextStartedActivity();
        shadowOf(preview).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("single_path", RestoreScanTest.photo("colour.jpg")));
        Intent toCrop = shadowOf(preview).getNextStartedActivity();
        assertEquals(CropAddArbitrarilyActivity.class.getName(), toCrop.getComponent().getClassName());
        CropAddArbitrarilyActivity crop = Robolectric.buildActivity(CropAddArbitrarilyActivity.class, toCrop).setup().get();
        RestoreScanTest.until(() -> crop.cropView.getCornerPoints() != null);
        crop.findViewById(R.id.btn_ok).performClick();
        RestoreScanTest.until(crop::isFinishing);
        shadowOf(preview).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Intent toColour = shadowOf(preview).getNextStartedActivity();
        assertEquals(RepairColourActivity.class.getName(), toColour.getComponent().getClassName());
        assertTrue(new File(toColour.getStringExtra(RepairBaseActivity.EXTRA_CURRENT_PATH)).length() > 0);
        RepairColourActivity activity = Robolectric.buildActivity(RepairColourActivity.class, toColour).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        activity.findViewById(R.id.cl_start).performClick();
        RestoreScanTest.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent[] next = {shadowOf(activity).getNextStartedActivity()};
        assertEquals(RepairColorHistoryActivity.class.getName(), next[0].getComponent().getClassName());
        RepairedPIC pic = (RepairedPIC) next[0].getSerializableExtra("extra_repaired");
        assertEquals(42, pic.getType());
        assertTrue(new File(pic.getPath()).length() > 0);
        RepairedPIC stored = RetouchDao.getInstance().queryRepairedPicById(pic.getId());
        assertNotNull(stored);
        assertEquals(pic.getPath(), stored.getPath());

        RepairColorHistoryActivity history = Robolectric.buildActivity(RepairColorHistoryActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(!history.isFinishing());
    }

    @Test
    public void localColouringOpensItsOwnScreen() throws Exception {
        server.setVip("p3-colour", true);
        RestoreScanTest.loginAs("p3-colour");
        RepairColourActivity activity = open(RestoreScanTest.photo("colour2.jpg"), 3);

        activity.findViewById(R.id.cl_start).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepairSeniorColorActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void localColouringWantsAColourTemplateFirst() throws Exception {
        server.setVip("p3-colour", true);
        RestoreScanTest.loginAs("p3-colour");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairSeniorColorActivity.class)
                .putExtra("extra_current_path", RestoreScanTest.photo("colour4.jpg"));
        RepairSeniorColorActivity activity = Robolectric.buildActivity(RepairSeniorColorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        activity.findViewById(R.id.bt_next).performClick();
        assertEquals("请选择颜色模板", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutVipMagicColouringOpensThePayPage() throws Exception {
        server.setVip("p3-colour-free", false);
        RestoreScanTest.loginAs("p3-colour-free");
        // the server's free tries are used up
        while (FreeCountUtil.getRemainingFreeCount() > 0) {
            FreeCountUtil.incrementFreeCount();
        }
        RepairColourActivity activity = open(RestoreScanTest.photo("colour3.jpg"), 2);

        activity.findViewById(R.id.cl_start).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
    }
}
