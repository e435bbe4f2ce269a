/*
 * Drives the manual-repair screen against the test server. open() starts the screen on a photo
 * path, paint() feeds the doodle view one horizontal swipe, and each test then taps bt_repair.
 * reset() runs before each test and clears the logged-in flag, the stored free-repair count and
 * the manual tips flag, so state from one test does not carry into the next. The first test
 * samples the drawn pixels, waits for the repaired file, and follows the history intent to the
 * stored record. The other two check the toast shown when nothing is painted and the pay redirect
 * once the free repairs are used up.
 */
package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ai.state.AppState;
import app.data.RetouchDao;
import app.util.AppPreferences;
import app.util.SharedPrefsHelper;
import server.WithServer;

/**
 * Manual repair. The user paints over the damage; the painted mask and the photo go to the
 * AI inpaint route, and the result opens the history screen and is stored. Without strokes the
 * screen asks for them first; without VIP past the free repairs it opens the pay page.
 */
public class ManualRepairTest extends WithServer {

    /**
     * Builds the activity through its full lifecycle with the photo path in the savePath extra. It
     * then advances the main looper by 200 ms, so delayed work the screen posts during setup has
     * run before callers touch its views.
     */
    static ManualRepairActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManualRepairActivity.class).putExtra("savePath", path);
        ManualRepairActivity activity = Robolectric.buildActivity(ManualRepairActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /** One finger stroke across the middle of the picture. */
    public static void paint(View view) {
        // Every event shares the down time t. Each move's event time is t plus its x, and the up
        // comes at t+300, after the last move at t+180.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves run at x = 20, 40, … 180 on the view's middle row, and the up lands at x = 200.
        // The stroke therefore spans x from 10 to 200 in view pixels.
        for (int x = 20; x < 200; x += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 200, y, 0));
        // Idling lets the view finish any work it posted in response to the touches before callers
        // inspect it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void reset() {
        AppState.loggedIn = false;
        // The count starts at zero, so only the third test, which raises it to
        // AppState.freeMakeLimit, reaches the free limit.
        SharedPrefsHelper.putValue(0, "FREE_MAKE_COUNT");
        AppPreferences.getInstance().putBoolean("NOT_TIPS_MANUAL", true);
    }

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels, which the bitmap samples below
     * depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paintedDamageIsRepairedAndStored() throws Exception {
        // The user is made VIP on the server before logging in, so the repair is not held back by
        // the free limit.
        server.setVip("p3-manual", true);
        RestoreScanTest.loginAs("p3-manual");
        ManualRepairActivity activity = open(RestoreScanTest.photo("manual.jpg"));

        paint(activity.doodleView);
        // the grey photo stays whole on the screen and the stroke shows red over it
        Bitmap shown = Bitmap.createBitmap(activity.doodleView.getWidth(), activity.doodleView.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the doodle view into an offscreen bitmap of the same size, so photo and stroke
        // pixels can be sampled exactly as shown on screen.
        activity.doodleView.draw(new Canvas(shown));
        // Picture point (32, 1) lies at the top edge, far from the stroke at mid-height. toView
        // maps it into view coordinates so the photo can be sampled there.
        float[] edge = {32, 1};
        activity.doodleView.toView.mapPoints(edge);
        // The stroke sample is taken at view x = 100, inside the painted span from 10 to 200, on
        // the same middle row the swipe used.
        int photo = shown.getPixel((int) edge[0], (int) edge[1]), stroke = shown.getPixel(100, shown.getHeight() / 2);
        // The photo pixel must be opaque with green above 100, and the stroke pixel's red must
        // exceed its green by more than 60.
        assertTrue(Color.alpha(photo) == 255 && Color.green(photo) > 100 && Color.red(stroke) > Color.green(stroke) + 60);
        // Mapping the stroke point back into picture coordinates lets the repaired bitmap be
        // checked at the same spot that was painted.
        PointF painted = activity.doodleView.toPicture(100, shown.getHeight() / 2f);
        activity.findViewById(R.id.bt_repair).performClick();
        // Polls until the screen records repairedPath, then idles so the intent it starts
        // afterwards is queued.
        RestoreScanTest.until(() -> activity.repairedPath != null);
        shadowOf(Looper.getMainLooper()).idle();
        // the result is made from the photo, without the stroke
        assertEquals(activity.repairedBitmap.getPixel(32, 1), activity.repairedBitmap.getPixel((int) painted.x, (int) painted.y));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepairRestoreHistoryActivity.class.getName(), next.getComponent().getClassName());
        // The history screen receives a RepairedPIC in extra_repaired whose path matches the saved
        // result. The DAO must then find that id, which shows the record was stored.
        RepairedPIC pic = (RepairedPIC) next.getSerializableExtra("extra_repaired");
        assertEquals(activity.repairedPath, pic.getPath());
        assertNotNull(RetouchDao.getInstance().queryRepairedPicById(pic.getId()));
    }

    @Test
    public void withoutStrokesItAsksForThem() throws Exception {
        server.setVip("p3-manual", true);
        RestoreScanTest.loginAs("p3-manual");
        ManualRepairActivity activity = open(RestoreScanTest.photo("manual2.jpg"));

        // With no stroke painted, the repair button must only show the toast and must start no
        // activity.
        activity.findViewById(R.id.bt_repair).performClick();
        assertEquals("请先涂抹划痕与破损位置，再点击下一步进行修复", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutVipPastTheFreeRepairsItOpensThePayPage() throws Exception {
        // A non-VIP user whose FREE_MAKE_COUNT already equals AppState.freeMakeLimit has no free
        // repairs left when the screen opens.
        server.setVip("p3-manual-free", false);
        RestoreScanTest.loginAs("p3-manual-free");
        SharedPrefsHelper.putValue(AppState.freeMakeLimit, "FREE_MAKE_COUNT");
        ManualRepairActivity activity = open(RestoreScanTest.photo("manual3.jpg"));

        // A stroke is painted so the missing-stroke check passes and the VIP and free-count check
        // is what decides the outcome.
        paint(activity.doodleView);
        activity.findViewById(R.id.bt_repair).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // repairedPath stays null, which shows no repair ran before the pay page opened.
        assertNull(activity.repairedPath);
    }
}
