/*
 * Checks the paid steps of the blessing video, role chat and time-memory screens. Each test
 * launches the app and gives the server just enough records to reach the paid step. It then checks
 * which pay or coin-shop screen is started and that the server balance shows nothing was charged.
 * The launched app is kept in a field so the @After method can undo the server-side changes the
 * tests make to that user.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;
import com.obvetro.retouch.activity.repair.chat.RepairChatRoomActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;
import com.obvetro.retouch.activity.repair.video.BlessingVideoMakeActivity;
import com.obvetro.retouch.activity.repair.video.BlessingVideoTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.WithServer;

/**
 * The paid steps of the greeting, chat and memory functions: without VIP, coins or cloud space the
 * user is sent to buy them, and nothing is made for free.
 */
public class PaidStepsTest extends WithServer {
    /**
     * Assigned by each test. If a test fails before launching, it stays null and the reset is
     * skipped.
     */
    private RunningApp app;

    @After
    public void resetUser() {
        if (app != null) {
            // Puts back the user fields and clears the voice, role and cloud record lists that the
            // tests write to on the server.
            JsonObject user = server.user(app.userId());
            user.addProperty("phoneNumber", "");
            user.addProperty("diamonds", 0);
            user.addProperty("storageExpireDate", "");
            server.records("voice", app.userId()).clear();
            server.records("role", app.userId()).clear();
            server.records("cloud", app.userId()).clear();
        }
    }

    @Test
    public void blessingVideoWithoutVipOrFreeUseOpensThePayScreen() {
        app = RunningApp.launch();
        // A recorded voice (id 8, pointing at a file on the test server) lets the template screen
        // find the user's own timbre. A phone number is set on the same user.
        JsonObject voice = new JsonObject();
        voice.addProperty("id", 8);
        voice.addProperty("voiceName", "我的声音");
        voice.addProperty("voiceUrl", server.url + "/voices/me.mp3");
        server.records("voice", app.userId()).add(voice);
        server.user(app.userId()).addProperty("phoneNumber", "13800000000");
        // The client reads the server-side user changes only after this refresh.
        app.refreshUser();

        BlessingVideoMakeActivity make = BlessingVideoTest.openTemplate(app);
        // The make button is pressed only once the screen reports the voice is loaded; earlier it
        // may take another path.
        waitFor("my timbre", () -> make.voiceRecorded);
        make.findViewById(R.id.btn_make).performClick();

        // getNextStartedActivity consumes the intent, so each started screen can be checked only
        // once.
        Intent pay = shadowOf(make).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen is told which function sent it; here the key is "extra_order_from".
        assertEquals("BLESSING_VIDEO", pay.getStringExtra("extra_order_from"));
        // The make screen stays open behind the pay screen instead of finishing.
        assertTrue(!make.isFinishing());
    }

    @Test
    public void chatWithoutCoinsGetsNoReplyAndOpensThePayScreen() {
        app = RunningApp.launch();
        // The user introduced themself on an earlier day.
        JsonObject me = new JsonObject();
        // A stored role record (id 3) makes the chat start with a known role, as if the user had
        // introduced themself before.
        me.addProperty("id", 3);
        me.addProperty("nickname", "亲爱的");
        me.addProperty("gender", "男");
        me.addProperty("otherInfo", "职业：教师");
        me.addProperty("age", 60);
        server.records("role", app.userId()).add(me);

        RepairChatRoomActivity entry = app.open(39, RepairChatRoomActivity.class);
        entry.findViewById(R.id.tv_start).performClick();
        // The entry screen starts the chat only after loading roles. peekNextStartedActivity does
        // not consume the intent, so RunningApp.next can still take it.
        waitFor("the chat roles", () -> shadowOf(entry).peekNextStartedActivity() != null);
        ChatRoomActivity chat = RunningApp.next(entry, ChatRoomActivity.class);
        // Two items are expected at first: the role's opening lines, before the user has sent
        // anything.
        waitFor("the role's greeting", () -> chat.chatAdapter != null && chat.chatAdapter.items.size() == 2);

        chat.inputEdit.setText("在吗");
        chat.findViewById(R.id.tv_send).performClick();
        // Sending adds the user's message and one answer, so four items. Index 3 is the answer,
        // which with no coins is the fixed low-energy text, not a real reply.
        waitFor("the answer", () -> chat.chatAdapter.items.size() == 4);
        assertEquals("哎呀，我的能量不足啦，亲爱的你能帮我续点能量吗？这样我才能一直陪着你呦！", chat.chatAdapter.items.get(3).text);
        Intent pay = shadowOf(chat).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The balance is still 0: the refusal cost nothing.
        assertEquals(0, server.user(app.userId()).get("diamonds").getAsInt());
    }

    @Test
    public void timeQuoteCostsTwoCoinsAndSavingNeedsCloudSpace() throws Exception {
        app = RunningApp.launch();
        TimeMemoryActivity memory = app.open(57, TimeMemoryActivity.class);
        memory.findViewById(R.id.layout_photo_empty).performClick();
        // The camera option starts an intent, which is answered with RESULT_OK and a "path" extra
        // naming the PNG that photo() writes.
        memory.photoPicker.contentView.findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(memory).getNextStartedActivity();
        shadowOf(memory).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photo()));
        memory.textInput.setText("第一次去海边");

        // No coins: the first use asks to confirm the price, then the coin shop opens.
        memory.generateQuoteButton.performClick();
        // The latest dialog is the price confirmation; tv_queding confirms it.
        Dialog price = ShadowDialog.getLatestDialog();
        price.findViewById(R.id.tv_queding).performClick();
        Intent shop = shadowOf(memory).getNextStartedActivity();
        assertEquals(DiaMondsActivity.class.getName(), shop.getComponent().getClassName());
        // The coin shop reads the sender under "order_from", while the pay screen below uses
        // "extra_order_from".
        assertEquals("TIME_MEMORY", shop.getStringExtra("order_from"));

        // With two coins the quote is written and both coins are spent.
        server.setDiamonds(app.userId(), 2);
        app.refreshUser();
        memory.generateQuoteButton.performClick();
        waitFor("the quote", () -> memory.aiResultText.getText().length() > 0);
        assertEquals(0, server.user(app.userId()).get("diamonds").getAsInt());

        // Keeping it needs cloud space, which this user has not bought.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The first click starts recording and the wait makes sure it has begun. The second click
        // stops it, so there is a recording to save.
        memory.recordVoiceButton.performClick();
        waitFor("the recording", () -> memory.recording);
        memory.recordVoiceButton.performClick();
        memory.saveButton.performClick();
        Intent pay = shadowOf(memory).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("TIME_MEMORY", pay.getStringExtra("extra_order_from"));
        // No cloud record may be created when the save is refused.
        assertTrue(server.records("cloud", app.userId()).isEmpty());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    /**
     * Writes a 64×48 bitmap filled with one opaque colour as a PNG in the cache dir. PNG is
     * lossless, so the 100 quality value does not change the output. The fixed name means each
     * call overwrites the previous file.
     */
    private static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sea.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3377CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
