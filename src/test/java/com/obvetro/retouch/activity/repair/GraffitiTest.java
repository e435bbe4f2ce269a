/*
 * Runs graffiti to picture end to end: sheet opens the drawing screen through the preview,
 * granting the image permission only after the first tap is refused, and draw feeds one
 * three-point stroke to the doodle view. The tests then check the free-try prompt, the stored
 * history record and the viewer, the empty-description toast and the pay page once free tries are
 * used up, and the error dialog when the server's text-to-image endpoint is down. The Before step
 * clears the static task flag that the error test waits on.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.HistoryPaintingsActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.util.FreeCountUtil;
import server.WithServer;

/**
 * Graffiti to picture (function 26): the preview opens a blank sheet, the user draws and
 * describes it, and the drawing goes to the text-to-image task; the picture opens in the history
 * viewer.
 */
public class GraffitiTest extends WithServer {

    @Before
    public void noTaskRunning() {
        // The app's one-task flag is static, as in a new process.
        VipText.autoRenewEnabled = false;
    }

    /** The drawing screen, from the preview's "start" (which needs the storage permission). */
    private static GraffitiActivity sheet(RunningApp app) {
        GraffitiPreviewActivity preview = app.open(26, GraffitiPreviewActivity.class);
        preview.findViewById(R.id.tv_start).performClick();
        // Without the permission only the request shows.
        assertNull(shadowOf(preview).getNextStartedActivity());
        // READ_MEDIA_IMAGES is the permission the preview asks for; once granted, the second tap
        // starts the drawing screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        preview.findViewById(R.id.tv_start).performClick();
        return next(preview, GraffitiActivity.class);
    }

    /** A finger stroke across the sheet. */
    private static void draw(GraffitiActivity sheet) {
        long t = SystemClock.uptimeMillis();
        float[][] points = {{20, 20}, {60, 40}, {100, 80}};
        for (int i = 0; i < points.length; i++) {
            // The first point presses, the last lifts and the middle one moves, giving one
            // complete stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times are spaced 16 ms apart from the one down time t.
            MotionEvent event = MotionEvent.obtain(t, t + i * 16, action, points[i][0], points[i][1], 0);
            sheet.doodleView.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void drawingWithWordsBecomesAPictureInTheHistoryViewer() {
        RunningApp app = RunningApp.launch();
        GraffitiActivity sheet = sheet(app);
        draw(sheet);
        // One down-move-up sequence is stored as a single doodle item.
        assertEquals(1, sheet.doodleView.items.size());
        sheet.etSeniorMsg.setText("海边的房子");
        sheet.findViewById(R.id.but_make).performClick();
        // A new user has free tries.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前还可以免费试用3次", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the prompt spends one free try and starts the task.
        ask.findViewById(R.id.tv_queding).performClick();

        // Waits until the finished task starts the viewer; peek leaves the intent for next to
        // read.
        waitFor("the picture", () -> shadowOf(sheet).peekNextStartedActivity() != null);
        HistoryPaintingsActivity viewer = next(sheet, HistoryPaintingsActivity.class);
        assertEquals("涂鸦生图", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        // Records saved under function type 26.
        List<RepairedPIC> stored = RetouchDao.getInstance().queryRepairedPicsByType(26, 0);
        assertEquals(1, stored.size());
        RepairedPIC painted = stored.get(0);
        assertEquals("SUCCESS", painted.getPaintingsStatus());
        assertEquals("海边的房子", painted.getDescribe());
        assertTrue(new File(painted.getPath()).length() > 0);
        assertTrue(new File(painted.getOriginal_path()).length() > 0);
        assertEquals(painted.getPath(), viewer.picBean.getPath());
        // One of the three free tries is used, leaving 2.
        assertEquals(2, FreeCountUtil.getRemainingFreeCount());
    }

    @Test
    public void emptyWordsAreRefusedAndWithoutFreeTriesThePayPageOpens() {
        RunningApp app = RunningApp.launch();
        GraffitiActivity sheet = sheet(app);
        draw(sheet);
        sheet.findViewById(R.id.but_make).performClick();
        assertEquals("请填写描述词~", ShadowToast.getTextOfLatestToast());

        // Three increments use up the three free tries, so the next tap goes to the pay page
        // instead of the prompt.
        for (int i = 0; i < 3; i++) {
            FreeCountUtil.incrementFreeCount();
        }
        sheet.etSeniorMsg.setText("海边的房子");
        sheet.findViewById(R.id.but_make).performClick();
        Intent pay = shadowOf(sheet).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("PAINTING_GRAFFITI", pay.getStringExtra("extra_order_from"));
        // Nothing reaches history when the user is sent to pay.
        assertTrue(RetouchDao.getInstance().queryRepairedPicsByType(26, 0).isEmpty());
    }

    @Test
    public void serverFailureShowsTheError() {
        RunningApp app = RunningApp.launch();
        // The user becomes VIP with no coins before the sheet opens.
        EffectScreens.vip(app, server, 0);
        GraffitiActivity sheet = sheet(app);
        draw(sheet);
        sheet.etSeniorMsg.setText("海边的房子");
        // The endpoint is taken down after drawing, so only the make request fails.
        server.setDown("/Text_to_image/", true);
        sheet.findViewById(R.id.but_make).performClick();

        // The task is over once the static flag is cleared and the progress dialog is closed; the
        // latest dialog is then the error.
        waitFor("the error", () -> !VipText.autoRenewEnabled && !sheet.progressDialog.dialog.isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(((TextView) error.findViewById(R.id.tv_message)).getText().length() > 0);
        assertNull(shadowOf(sheet).getNextStartedActivity());
        assertTrue(RetouchDao.getInstance().queryRepairedPicsByType(26, 0).isEmpty());
    }
}
