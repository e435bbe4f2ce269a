/*
 * Covers the colouring screen, which is opened directly through open() or, in the first test,
 * through the preview → album → free crop chain. A mode index selects the colouring kind: 0 is
 * advanced, 1 smart, 2 the paid "magic" mode and 3 local. The remaining tests cover membership,
 * coin balance, the model prices and the local draw screen's template check and undo/redo. The
 * login flag in AppState is static, so it is reset before each test.
 */
package com.obvetro.retouch.activity.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.CropAddArbitrarilyActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.ManualRepairTest;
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
 * Colourising. The photo picked from the function's preview is framed in the free crop; the
 * default mode sends it to the AI colouring route, stores a type-42 record and opens the colour
 * history screen on it; smart and advanced colouring paint with the server's models (advanced
 * costs the coins its model names); local colouring opens its own screen; without VIP the paid
 * modes open the pay page.
 */
public class RepairColourTest extends WithServer {

    /**
     * The mode goes in EXTRA_SELECT_POSITION. The 200 ms idle lets work posted during startup run
     * before the caller clicks anything.
     */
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
        // AppState is static and outlives a single test, so a login from an earlier test is
        // cleared here.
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
        // The select button shows the picker dialog; tv_alumselect chooses the album, whose result
        // carries the photo under "single_path".
        preview.pickerDialog.contentView.findViewById(R.id.tv_alumselect).performClick();
        Intent album = shadowOf(preview).getNextStartedActivity();
        shadowOf(preview).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("single_path", RestoreScanTest.photo("colour.jpg")));
        Intent toCrop = shadowOf(preview).getNextStartedActivity();
        assertEquals(CropAddArbitrarilyActivity.class.getName(), toCrop.getComponent().getClassName());
        CropAddArbitrarilyActivity crop = Robolectric.buildActivity(CropAddArbitrarilyActivity.class, toCrop).setup().get();
        // The crop view's corner points appear only after the image loads; pressing OK earlier
        // would have nothing to crop.
        RestoreScanTest.until(() -> crop.cropView.getCornerPoints() != null);
        crop.findViewById(R.id.btn_ok).performClick();
        RestoreScanTest.until(crop::isFinishing);
        // The preview and crop activities were built separately, so the crop's result code and
        // intent are handed to the preview here.
        shadowOf(preview).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Intent toColour = shadowOf(preview).getNextStartedActivity();
        assertEquals(RepairColourActivity.class.getName(), toColour.getComponent().getClassName());
        // The path passed on must name a non-empty file, proving the crop was written out.
        assertTrue(new File(toColour.getStringExtra(RepairBaseActivity.EXTRA_CURRENT_PATH)).length() > 0);
        RepairColourActivity activity = Robolectric.buildActivity(RepairColourActivity.class, toColour).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        activity.findViewById(R.id.cl_start).performClick();
        RestoreScanTest.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent[] next = {shadowOf(activity).getNextStartedActivity()};
        assertEquals(RepairColorHistoryActivity.class.getName(), next[0].getComponent().getClassName());
        // Default colouring gives a type-42 record. The row fetched by id must carry the same
        // path, so the record was actually stored.
        RepairedPIC pic = (RepairedPIC) next[0].getSerializableExtra("extra_repaired");
        assertEquals(42, pic.getType());
        assertTrue(new File(pic.getPath()).length() > 0);
        RepairedPIC stored = RetouchDao.getInstance().queryRepairedPicById(pic.getId());
        assertNotNull(stored);
        assertEquals(pic.getPath(), stored.getPath());

        RepairColorHistoryActivity history = Robolectric.buildActivity(RepairColorHistoryActivity.class, next[0]).setup().get();
        // The history screen, given the same intent, must still be open after 300 ms rather than
        // finishing at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(!history.isFinishing());
    }

    @Test
    public void smartAndAdvancedColouringPaintWithTheServersModels() throws Exception {
        server.setVip("p3-colour", true);
        server.setDiamonds("p3-colour", 100);
        RestoreScanTest.loginAs("p3-colour");
        // mode 1 (smart) stores a type-36 record, mode 0 (advanced, priced by its model) a type-61 one
        for (int[] mode : new int[][]{{1, 36}, {0, 61}}) {
            RepairColourActivity activity = open(RestoreScanTest.photo("colour-m" + mode[0] + ".jpg"), mode[0]);
            // Waits until the model has loaded and its price of 10 coins is set, since the price
            // check runs on click.
            RestoreScanTest.until(() -> activity.aiModel != null && activity.costCoins == 10);
            activity.findViewById(R.id.cl_start).performClick();
            RestoreScanTest.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(RepairColorHistoryActivity.class.getName(), next.getComponent().getClassName());
            RepairedPIC pic = (RepairedPIC) next.getSerializableExtra("extra_repaired");
            assertEquals(mode[1], pic.getType());
            // The output keeps the 64-pixel width of the input photo, so it was painted from that
            // photo.
            assertEquals("painted from the 64-pixel photo", 64, android.graphics.BitmapFactory.decodeFile(pic.getPath()).getWidth());
        }
    }

    @Test
    public void nonMembersFreeTryOfAdvancedColouringTakesNoCoins() throws Exception {
        // A freshly launched non-member with no coins; the confirmed dialog below is the free try.
        RunningApp app = RunningApp.launch();
        RepairColourActivity activity = open(RestoreScanTest.photo("colour-try.jpg"), 0);
        RestoreScanTest.until(() -> activity.aiModel != null && activity.costCoins == 10);
        activity.findViewById(R.id.cl_start).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_queding).performClick();
        RestoreScanTest.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        RepairedPIC pic = (RepairedPIC) shadowOf(activity).getNextStartedActivity().getSerializableExtra("extra_repaired");
        assertEquals(61, pic.getType());
        assertEquals(64, android.graphics.BitmapFactory.decodeFile(pic.getPath()).getWidth());
        // The free try leaves the server balance at 0.
        assertEquals(0, server.user(app.userId()).get("diamonds").getAsInt());
    }

    @Test
    public void advancedColouringRecoversWhenItsTemplatesFailedToLoadBefore() throws Exception {
        server.setVip("p3-colour", true);
        server.setDiamonds("p3-colour", 100);
        RestoreScanTest.loginAs("p3-colour");
        // what an earlier screen's failed advanced-template fetch leaves behind
        AppState.aiModelsAlt = null;
        RepairColourActivity activity = open(RestoreScanTest.photo("colour-again.jpg"), 0);
        RestoreScanTest.until(() -> activity.costCoins == 10);
    }

    @Test
    public void advancedColouringWithTooFewCoinsOpensTheCoinShop() throws Exception {
        server.setVip("p3-colour-poor", true);
        RestoreScanTest.loginAs("p3-colour-poor");
        RepairColourActivity activity = open(RestoreScanTest.photo("colour5.jpg"), 0);
        // This VIP has no coins set on the server, fewer than the model's price of 10.
        RestoreScanTest.until(() -> activity.costCoins == 10);

        activity.findViewById(R.id.cl_start).performClick();
        // The click shows the not-enough-coins toast and starts the coin shop, not a colouring
        // request.
        assertEquals("时光币不足~", ShadowToast.getTextOfLatestToast());
        assertEquals(DiaMondsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void localColouringOpensItsOwnScreen() throws Exception {
        server.setVip("p3-colour", true);
        RestoreScanTest.loginAs("p3-colour");
        // Mode 3 hands the photo straight to RepairSeniorColorActivity without any server call.
        RepairColourActivity activity = open(RestoreScanTest.photo("colour2.jpg"), 3);

        activity.findViewById(R.id.cl_start).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepairSeniorColorActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void localColouringWantsATemplateThenColoursThePaintedArea() throws Exception {
        server.setVip("p3-colour", true);
        RestoreScanTest.loginAs("p3-colour");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairSeniorColorActivity.class)
                .putExtra("extra_current_path", RestoreScanTest.photo("colour4.jpg"));
        RepairSeniorColorActivity activity = Robolectric.buildActivity(RepairSeniorColorActivity.class, intent).setup().get();
        // Both the draw view and the server's template list must be ready before the buttons are
        // used.
        RestoreScanTest.until(() -> activity.drawView != null && !activity.models.isEmpty());

        // Pressing next with no template shows the choose-a-template toast and starts nothing.
        activity.findViewById(R.id.bt_next).performClick();
        assertEquals("请选择颜色模板", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // the server's colour template, then one stroke painted by hand over the area to colour
        RecyclerView templates = activity.findViewById(R.id.recycler_cons);
        // The list is measured and laid out at 1080×400 so item 0 has a view holder; otherwise
        // findViewHolderForAdapterPosition returns null.
        templates.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        templates.layout(0, 0, 1080, 400);
        templates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_round).performClick();
        activity.findViewById(R.id.tv_movement).performClick();
        // The draw view is given explicit 600×600 bounds before the stroke is painted onto it.
        activity.drawView.layout(0, 0, 600, 600);
        ManualRepairTest.paint(activity.drawView);
        activity.findViewById(R.id.bt_next).performClick();
        RestoreScanTest.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepairColorHistoryActivity.class.getName(), next.getComponent().getClassName());
        RepairedPIC pic = (RepairedPIC) next.getSerializableExtra("extra_repaired");
        assertTrue(new File(pic.getPath()).length() > 0);
    }

    @Test
    public void localColouringRedoBringsBackTheUndoneStroke() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairSeniorColorActivity.class)
                .putExtra("extra_current_path", RestoreScanTest.photo("colour-redo.jpg"));
        RepairSeniorColorActivity activity = Robolectric.buildActivity(RepairSeniorColorActivity.class, intent).setup().get();
        RestoreScanTest.until(() -> activity.drawView != null);
        activity.findViewById(R.id.tv_movement).performClick();
        activity.drawView.layout(0, 0, 600, 600);
        ManualRepairTest.paint(activity.drawView);
        // The painted stroke is one item. Undo removes it and redo restores it, so the count goes
        // 1 → 0 → 1.
        assertEquals(1, activity.drawView.items.size());
        activity.findViewById(R.id.iv_undo).performClick();
        assertEquals(0, activity.drawView.items.size());
        activity.findViewById(R.id.iv_redo).performClick();
        assertEquals(1, activity.drawView.items.size());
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
