package com.obvetro.retouch.activity.repair.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.LoginActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import app.ai.state.AppState;
import app.dialog.CheckConfirmDialog;
import app.data.RetouchDao;
import app.util.DownloadManager;
import app.util.RemoteApi;
import app.util.SharedPrefsHelper;
import server.RetouchServer;
import server.WithServer;

/**
 * Photo repair's scan screen against the replacement server. The picked photo is sent to
 * the AI restore route; the result opens the history screen with the server's picture and is
 * stored in REPAIRED_PIC. Rules: a user without VIP past the free repairs ends on the pay page;
 * motion repair with fewer coins than it costs opens the coins page;
 * no photo or a failing task closes the screen.
 */
public class RestoreScanTest extends WithServer {
    private static final String USER = "p3-restore";

    /** Loads the user from the server, as the app does after login; the user has a bound phone. */
    public static User loginAs(String id) throws Exception {
        server.user(id).addProperty("phoneNumber", "13800138000");
        return loginWithoutPhone(id);
    }

    /** Loads the user from the server as it is stored there (on a device with its storage mounted). */
    public static User loginWithoutPhone(String id) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppState.getInstance().user = null;
        User user = RemoteApi.getInstance().loginUserById(id);
        AppState.getInstance().user = user;
        return user;
    }

    /** A small photo in the app's files, as the album's crop leaves one. */
    public static String photo(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Runs the main looper until the condition holds (the task runs on its own thread), for at
     * most 30 s of wall-clock time (Instant: System.nanoTime follows the looper's clock here).
     */
    public static void until(BooleanSupplier done) {
        Instant end = Instant.now().plusSeconds(60);
        while (!done.getAsBoolean() && Instant.now().isBefore(end)) {
            RunningApp.pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Fills the download pool's three threads with waits, so every download the app starts waits
     * until the returned latch is counted down.
     */
    public static CountDownLatch holdDownloads() {
        CountDownLatch hold = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) {
            DownloadManager.getInstance().executor.execute(() -> {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        return hold;
    }

    /** Photo repair with a picked photo, on "whole picture clearer" (title 2, function 3). */
    static RepairRestoreActivity openRepair(String path) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RepairRestoreActivity.class)
                .putExtra("extra_current_path", path)
                .putExtra("IS_STRATEGY", true)
                .putExtra("SELECT_TITLE_ID", 2)
                .putExtra("SELECT_FUNCTION_ID", 3);
        RepairRestoreActivity repair = Robolectric.buildActivity(RepairRestoreActivity.class, open).setup().get();
        until(() -> repair.functionAdapter != null && !repair.functionAdapter.functions.isEmpty());
        return repair;
    }

    static ActivityController<RepairRestoreScanActivity> scan(String path, int functionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairRestoreScanActivity.class)
                .putExtra("TITLE_ID", 1)
                .putExtra("FUNCTION_ID", functionId)
                .putExtra("FACE_SEEK_POSITION", 0.05);
        if (path != null) {
            intent.putExtra("extra_current_path", path);
        }
        return Robolectric.buildActivity(RepairRestoreScanActivity.class, intent).setup();
    }

    @Before
    public void reset() {
        AppState.loggedIn = false;
        SharedPrefsHelper.putValue(0, "FREE_MAKE_COUNT");
    }

    @Test
    public void vipRepairOpensTheResultWithTheServersPictureAndStoresIt() throws Exception {
        server.setVip(USER, true);
        loginAs(USER);
        RepairRestoreActivity repair = openRepair(photo("old.jpg"));
        repair.findViewById(R.id.cl_start).performClick();
        Intent toScan = shadowOf(repair).getNextStartedActivity();
        assertEquals(RepairRestoreScanActivity.class.getName(), toScan.getComponent().getClassName());
        assertEquals(3, toScan.getIntExtra("FUNCTION_ID", 0));

        ActivityController<RepairRestoreScanActivity> controller = Robolectric.buildActivity(RepairRestoreScanActivity.class, toScan).setup();
        RepairRestoreScanActivity activity = controller.get();

        until(() -> activity.repairedPic != null);
        RepairedPIC pic = activity.repairedPic;
        // The result is the server's retouched picture, not the upload.
        java.awt.image.BufferedImage sent = javax.imageio.ImageIO.read(new File(pic.getOriginal_path()));
        java.awt.image.BufferedImage got = javax.imageio.ImageIO.read(new File(pic.getPath()));
        assertNotNull("result picture", got);
        assertTrue("retouched", sent.getRGB(32, 32) != got.getRGB(got.getWidth() / 2, got.getHeight() / 2));
        assertNotNull("REPAIRED_PIC row", RetouchDao.getInstance().queryRepairedPicById(pic.getId()));

        // The screen is on top, so it opens the history screen with the record.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RepairRestoreHistoryActivity.class.getName(), next.getComponent().getClassName());
        RepairedPIC shown = (RepairedPIC) next.getSerializableExtra("extra_repaired");
        assertEquals(pic.getPath(), shown.getPath());
        assertTrue(activity.isFinishing());

        // The history screen opens on the record.
        RepairRestoreHistoryActivity history = Robolectric.buildActivity(RepairRestoreHistoryActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(!history.isFinishing());
        // Before/after comparison: the picked photo left, the server's picture right.
        assertNotNull(history.repairPicView.leftBitmap);
        assertNotNull(history.repairPicView.rightBitmap);
    }

    @Test
    public void motionRepairWithTooFewCoinsOpensTheCoinsPage() throws Exception {
        loginAs(USER + "-coins");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RepairRestoreActivity.class)
                .putExtra("extra_current_path", photo("old5.jpg"))
                .putExtra("IS_STRATEGY", true)
                .putExtra("SELECT_TITLE_ID", 1)
                .putExtra("SELECT_FUNCTION_ID", 2);
        RepairRestoreActivity repair = Robolectric.buildActivity(RepairRestoreActivity.class, open).setup().get();
        until(() -> repair.motionModel != null && !repair.aiModels.isEmpty());

        repair.findViewById(R.id.cl_start).performClick();
        CheckConfirmDialog confirm = (CheckConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("AI动态修复功能需要消耗10时光币", confirm.contentView.getText().toString());
        confirm.findViewById(R.id.tv_queding).performClick();
        assertEquals("时光币不足~", ShadowToast.getTextOfLatestToast());
        assertEquals(DiaMondsActivity.class.getName(), shadowOf(repair).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipWithoutABoundPhoneIsSentToBindOne() throws Exception {
        server.setVip(USER + "-nophone", true);
        loginWithoutPhone(USER + "-nophone");
        RepairRestoreActivity repair = openRepair(photo("old4.jpg"));
        repair.findViewById(R.id.cl_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(repair).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void userWithoutVipPastTheFreeRepairsEndsOnThePayPage() throws Exception {
        server.setVip(USER + "-free", false);
        loginAs(USER + "-free");
        SharedPrefsHelper.putValue(AppState.freeMakeLimit, "FREE_MAKE_COUNT");
        ActivityController<RepairRestoreScanActivity> controller = scan(photo("old2.jpg"), 3);
        RepairRestoreScanActivity activity = controller.get();
        // Until the scan's 9 s are up, back does not leave it.
        activity.onBackPressed();
        assertEquals("AI正在修复中，请稍候~", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        // ProgressTicker counts 90 ticks of 90 ms, then the pay page opens a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("您的试用次数已用完", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(null, activity.repairedPic);
    }

    @Test
    public void sharingTheStepOfAFreeHdRepairMarksItsOriginalUsedToo() throws Exception {
        loginAs(USER);
        String photo = photo("hd.jpg");
        RepairedPIC original = new RepairedPIC();
        original.setType(55);
        original.setPath(photo);
        original.setOriginal_path(photo);
        original.setParms("{\"isFree\":true,\"costPoint\":0}");
        original.setId((int) RetouchDao.getInstance().insertRepairedPic(original));
        original.setParentId(original.getId());
        RetouchDao.getInstance().insertRepairedStepPic(original);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RepairRestoreHistoryActivity.class)
                .putExtra("extra_repaired", original);
        RepairRestoreHistoryActivity history = Robolectric.buildActivity(RepairRestoreHistoryActivity.class, open).setup().get();
        history.stepRecycler.measure(0, 0);
        history.stepRecycler.layout(0, 0, 1080, 300);
        history.stepRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        history.findViewById(R.id.ctl_share).performClick();
        until(() -> shadowOf(history).peekNextStartedActivity() != null);

        String kept = RetouchDao.getInstance().queryRepairedPicById(original.getId()).getParms();
        assertTrue(kept, kept.contains("\"isFree\":false"));
    }

    @Test
    public void withoutAPhotoTheScanCloses() {
        RepairRestoreScanActivity activity = scan(null, 3).get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.album_select_sth), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whenTheServerIsDownTheScanClosesWithoutAResult() throws Exception {
        server.setVip(USER, true);
        loginAs(USER);
        String photo = photo("old3.jpg");
        // Nothing listens on port 1: every request of the task fails.
        System.setProperty("retouch.server", "http://127.0.0.1:1");
        try {
            RepairRestoreScanActivity activity = scan(photo, 3).get();
            until(activity::isFinishing);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            assertEquals(null, activity.repairedPic);
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        } finally {
            server = RetouchServer.start();
        }
    }
}
