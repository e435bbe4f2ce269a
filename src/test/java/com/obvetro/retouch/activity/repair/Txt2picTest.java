/*
 * Runs the text-to-image flow against the WithServer test server. Each test launches the app
 * through RunningApp and reaches the painting screen either from the gallery's title or from a
 * gallery picture's make button. It then checks what the make button does for a member with coins,
 * a member without coins, a non-member with no free tries, a free try, a failing server route and
 * a reference picture. Outcomes are read from started intents, toasts, dialogs, the RepairedPIC
 * rows stored for type 27 and the server user's diamonds field.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.inspiration.InspirationActivity;
import com.obvetro.retouch.activity.repair.inspiration.InspirationDesActivity;
import com.obvetro.retouch.activity.repair.result.MakeResultActivity;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.util.FreeCountUtil;
import server.WithServer;

/**
 * AI painting from text (function 27): the inspiration gallery, a picture's details, "make
 * the same" and the painting screen, which sends the text-to-image task and opens the result.
 */
public class Txt2picTest extends WithServer {

    /**
     * Each test starts with this flag false; the server-failure test waits for it to go back to
     * false once its task has ended.
     */
    @Before
    public void noTaskRunning() {
        // The app's one-task flag is static, as in a new process.
        VipText.autoRenewEnabled = false;
    }

    /** The gallery (function 27) once its pictures are shown. */
    private static InspirationActivity gallery(RunningApp app) {
        InspirationActivity gallery = app.open(27, InspirationActivity.class);
        // The adapter fills only after the server answers, so the helper spins the main looper
        // until at least one item exists; the last test shows that a failed load finishes the
        // gallery instead.
        waitFor("the gallery", () -> gallery.adapter.getItemCount() > 0);
        return gallery;
    }

    /** The painting screen once its models are loaded and the first is chosen. */
    private static Txt2picActivity loaded(Txt2picActivity painter) {
        // The chosen model's row, once bound, sets the picture count and price.
        waitFor("the models", () -> !painter.modelVersion.isEmpty() && painter.countLimit != 1);
        // Returns the same activity it was given, so callers can wrap next(...) in it.
        return painter;
    }

    /** The painting screen, from the gallery's title. */
    private static Txt2picActivity painter(RunningApp app) {
        InspirationActivity gallery = gallery(app);
        // The title starts the painting screen without a picture's words or shape, unlike the
        // details page's make button.
        gallery.findViewById(R.id.tv_title).performClick();
        return loaded(next(gallery, Txt2picActivity.class));
    }

    @Test
    public void galleryPictureIsPaintedAgainInThreePicturesForCoins() {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 20);
        InspirationActivity gallery = gallery(app);
        RecyclerView list = gallery.recyclerView;
        // Nothing lays the list out in this test, so it is measured and laid out by hand in a
        // 1080×1920 box; without a layout, findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        InspirationDesActivity details = next(gallery, InspirationDesActivity.class);
        // Idling lets the details page finish the work it posted before its make button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.cl_make).performClick();

        // The picture's words, shape (1:1) and model come along.
        Txt2picActivity painter = loaded(next(details, Txt2picActivity.class));
        // These are the words of the first gallery picture that the test server serves.
        assertEquals("星空下的小木屋", painter.inputEditText.getText().toString());
        assertEquals(1, painter.selectedShapeType);
        // Two taps raise the picture count from 1 to 3.
        painter.addButton.performClick();
        painter.addButton.performClick();
        // The first picture is free, each further one costs 2 coins.
        assertEquals("3", painter.countText.getText().toString());
        // Worked cost: (3 − 1) × 2 coins = 4.
        assertEquals(4, painter.totalIntegral);
        painter.findViewById(R.id.but_make).performClick();

        // The task runs off the main thread; the wait ends once the painting screen asks for its
        // next activity.
        waitFor("the result", () -> shadowOf(painter).peekNextStartedActivity() != null);
        MakeResultActivity result = next(painter, MakeResultActivity.class);
        RepairedPIC painted = result.picList.get(0);
        List<RepairedPIC> stored = RetouchDao.getInstance().queryRepairedPicsByType(27, 0);
        // One stored row holds all three pictures of the task.
        assertEquals(1, stored.size());
        assertEquals(painted.getPaintingsId(), stored.get(0).getPaintingsId());
        // The row's path holds the three saved files joined by commas.
        String[] paths = stored.get(0).getPath().split(",");
        assertEquals(3, paths.length);
        for (String path : paths) {
            assertTrue(new File(path).length() > 0);
        }
        // The 20 coins given at setup less the 4 charged leave 16 on the server.
        assertEquals(16, server.user(app.userId()).get("diamonds").getAsInt());
        // A second later the screen shows the coins left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the coins left", () -> "16".equals(painter.diamondText.getText().toString()));
    }

    @Test
    public void emptyWordsAreRefused() {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 20);
        Txt2picActivity painter = painter(app);
        // With empty words no task is sent, so no screen starts and no row is stored.
        painter.inputEditText.setText("");
        painter.findViewById(R.id.but_make).performClick();
        assertEquals("请填写描述词~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(painter).getNextStartedActivity());
        assertTrue(RetouchDao.getInstance().queryRepairedPicsByType(27, 0).isEmpty());
    }

    @Test
    public void withoutCoinsOrVipThePayPagesOpen() {
        RunningApp app = RunningApp.launch();
        // A member without coins asks for three pictures: the coin shop opens.
        EffectScreens.vip(app, server, 0);
        Txt2picActivity painter = painter(app);
        painter.inputEditText.setText("一只猫");
        painter.addButton.performClick();
        painter.addButton.performClick();
        // Three pictures need (3 − 1) × 2 = 4 coins, more than the 0 given.
        painter.findViewById(R.id.but_make).performClick();
        assertEquals("时光币不足~", ShadowToast.getTextOfLatestToast());
        Intent shop = shadowOf(painter).getNextStartedActivity();
        assertEquals(DiaMondsActivity.class.getName(), shop.getComponent().getClassName());

        // No member and no free tries left: one picture needs VIP.
        server.setVip(app.userId(), false);
        app.refreshUser();
        // Three uses spend the free tries; the free-try test shows that a fresh user starts with
        // 3.
        for (int i = 0; i < 3; i++) {
            FreeCountUtil.incrementFreeCount();
        }
        // Two taps bring the count back from 3 to 1, so no coins are needed and membership
        // decides.
        painter.reduceButton.performClick();
        painter.reduceButton.performClick();
        painter.findViewById(R.id.but_make).performClick();
        assertEquals("请充值VIP会员永久解锁该功能", ShadowToast.getTextOfLatestToast());
        Intent pay = shadowOf(painter).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay page is told which feature sent the user there.
        assertEquals("PAINTING_SCRIPT", pay.getStringExtra("extra_order_from"));
        assertTrue(RetouchDao.getInstance().queryRepairedPicsByType(27, 0).isEmpty());
    }

    @Test
    public void freeTryIsConfirmedAndPaintsWithoutCoins() {
        RunningApp app = RunningApp.launch();
        // This user is never made VIP, so the make button takes the free-try path.
        server.user(app.userId()).addProperty("phoneNumber", "13800000000");
        app.refreshUser();
        Txt2picActivity painter = painter(app);
        painter.inputEditText.setText("一只猫");
        painter.findViewById(R.id.but_make).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog shows the free tries left, 3 on a fresh start.
        assertEquals("当前还可以免费试用3次", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        // Confirming spends one try, so 3 becomes 2, and the server's coin count stays at 0.
        ask.findViewById(R.id.tv_queding).performClick();

        waitFor("the result", () -> shadowOf(painter).peekNextStartedActivity() != null);
        assertEquals(MakeResultActivity.class.getName(), shadowOf(painter).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, RetouchDao.getInstance().queryRepairedPicsByType(27, 0).size());
        assertEquals(2, FreeCountUtil.getRemainingFreeCount());
        assertEquals(0, server.user(app.userId()).get("diamonds").getAsInt());
    }

    @Test
    public void serverFailureShowsTheErrorAndKeepsTheCoins() {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 20);
        Txt2picActivity painter = painter(app);
        painter.inputEditText.setText("一只猫");
        painter.addButton.performClick();
        // Only the text-to-image route fails; the models were loaded before it went down.
        server.setDown("/Text_to_image/", true);
        painter.findViewById(R.id.but_make).performClick();

        // Both conditions must hold: the task flag is cleared and the progress dialog is closed.
        // The latest dialog is then the error shown after the failure.
        waitFor("the error", () -> !VipText.autoRenewEnabled && !painter.generateController.dialog.isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(((TextView) error.findViewById(R.id.tv_message)).getText().length() > 0);
        assertNull(shadowOf(painter).getNextStartedActivity());
        assertTrue(RetouchDao.getInstance().queryRepairedPicsByType(27, 0).isEmpty());
        // The 20 coins from setup remain, so a failed task charges nothing.
        assertEquals(20, server.user(app.userId()).get("diamonds").getAsInt());
    }

    @Test
    public void wordsAreTakenFromAReferencePicture() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 20);
        Txt2picActivity painter = painter(app);
        // The general model takes a reference picture; it comes back from the crop.
        assertEquals(View.VISIBLE, painter.referencePanel.getVisibility());
        // onActivityResult is called directly with request code 258 and a savePath, as a crop
        // screen would return it.
        painter.onActivityResult(258, Activity.RESULT_OK,
                new Intent().putExtra("savePath", EffectScreens.photo()));
        assertEquals(View.VISIBLE, painter.imagePreviewLayout.getVisibility());
        painter.findViewById(R.id.tv_extract).performClick();
        waitFor("the words", () -> painter.inputEditText.getText().length() > 0);
        // The expected words are the test server's answer for this photo.
        assertEquals("一张300×400的照片", painter.inputEditText.getText().toString());
    }

    @Test
    public void galleryThatCannotLoadOpensThePaintingScreen() {
        RunningApp app = RunningApp.launch();
        // Only the gallery's list route fails, so the gallery shows a toast, opens the painting
        // screen and finishes.
        server.setDown("/api/latest-paintings/getLatestPaintingsByTag", true);
        InspirationActivity gallery = app.open(27, InspirationActivity.class);
        waitFor("the gallery's answer", () -> gallery.isFinishing());
        assertEquals("灵感库加载失败，请检查网络后重试~", ShadowToast.getTextOfLatestToast());
        assertEquals(Txt2picActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }
}
