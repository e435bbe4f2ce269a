package com.obvetro.retouch.activity.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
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
import server.WithServer;

/**
 * J37: colourising. Magic colouring (the default mode) sends the photo to the AI colouring route,
 * stores a type-42 record and opens the colour history screen on it; local colouring opens its
 * own screen; without VIP the paid modes open the pay page.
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
    public void magicColouringStoresTheResultAndOpensItsHistory() throws Exception {
        server.setVip("p3-colour", true);
        RestoreScanTest.loginAs("p3-colour");
        RepairColourActivity activity = open(RestoreScanTest.photo("colour.jpg"), 2);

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
        RepairColourActivity activity = open(RestoreScanTest.photo("colour3.jpg"), 2);

        activity.findViewById(R.id.cl_start).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
    }
}
