/*
 * Drives the chat screens through the launched app against the test server, with control passing
 * from the entry screen to the chat screen and its introduction popup. Each test first sets the
 * user's coins on the server, then calls refreshUser so the app reads the new balance before any
 * screen opens. Progress is checked by polling adapter item counts, the toast text or started
 * activities. The app field lets the @After hook find the user and return their coins and "role"
 * records to a blank state.
 */
package com.obvetro.retouch.activity.repair.chat;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RunningApp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.timbre.ChatRoomInfoPopup;
import server.WithServer;

/**
 * A new user introduces themself to the AI role and chats; each reply costs a coin; press-to-talk
 * ends in the app's recognition failure message (no recognizer here).
 */
public class ChatRoomTest extends WithServer {
    /**
     * Kept as a field so resetUser can reach the user; JUnit makes a new instance per test, so it
     * stays null if launch throws.
     */
    private RunningApp app;

    @After
    public void resetUser() {
        if (app != null) {
            // Sets the balance back to zero so a later test starts only with the coins it sets
            // itself.
            server.setDiamonds(app.userId(), 0);
            server.records("role", app.userId()).clear();
        }
    }

    @Test
    public void newUserIntroducesThemselfAndGetsAReply() {
        app = RunningApp.launch();
        server.setDiamonds(app.userId(), 5);
        // Without this refresh the app would still show the balance it had at launch, not the 5
        // just set.
        app.refreshUser();

        RepairChatRoomActivity entry = app.open(39, RepairChatRoomActivity.class);
        entry.findViewById(R.id.tv_start).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() on the following line can
        // still take it.
        waitFor("the chat roles", () -> org.robolectric.Shadows.shadowOf(entry).peekNextStartedActivity() != null);
        ChatRoomActivity chat = next(entry, ChatRoomActivity.class);
        waitFor("the introduction form", () -> chat.hobbyPopup != null && chat.hobbyPopup.isShowing());

        ChatRoomInfoPopup form = chat.hobbyPopup;
        form.ageInput.setText("60");
        form.careerInput.setText("教师");
        form.contentView.findViewById(R.id.tv_start).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Clicking tv_clear on the confirmation dialog is what moves the flow on to the role's
        // greeting.
        confirm.findViewById(R.id.tv_clear).performClick();
        waitFor("the role's greeting", () -> chat.chatAdapter.items.size() == 2);

        chat.inputEdit.setText("你好");
        chat.findViewById(R.id.tv_send).performClick();
        // Sending adds two items to the two from the greeting, so the reply sits at index 3.
        waitFor("the reply", () -> chat.chatAdapter.items.size() == 4);
        assertEquals("你说的是“你好”，我记下了。", chat.chatAdapter.items.get(3).text);
        // Five coins less one is four: the greeting and the reply together took exactly one coin.
        assertEquals(4, server.user(app.userId()).get("diamonds").getAsInt());
        assertEquals("4", chat.diamondText.getText().toString());

        // Press-to-talk held past 500 ms starts the speech engine; the stand-in answers with its error.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.img_voice).performClick();
        long t = SystemClock.uptimeMillis();
        // The down and up events share downTime t; the up event's eventTime is t + 600, matching
        // the looper time advanced in between.
        chat.talkButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper by 600 ms runs the hold timer, which a plain down-then-up
        // would not reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        chat.talkButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor("the recognition failure", () -> "语音识别失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOverlongAgeKeepsTheIntroductionForm() {
        // No coins are set here, because this test never gets as far as a reply.
        app = RunningApp.launch();
        RepairChatRoomActivity entry = app.open(39, RepairChatRoomActivity.class);
        entry.findViewById(R.id.tv_start).performClick();
        waitFor("the chat roles", () -> org.robolectric.Shadows.shadowOf(entry).peekNextStartedActivity() != null);
        ChatRoomActivity chat = next(entry, ChatRoomActivity.class);
        waitFor("the introduction form", () -> chat.hobbyPopup != null && chat.hobbyPopup.isShowing());

        // Eleven digits is larger than Integer.MAX_VALUE (2,147,483,647).
        chat.hobbyPopup.ageInput.setText("99999999999");
        chat.hobbyPopup.contentView.findViewById(R.id.tv_start).performClick();
        // The popup staying open shows that the start click did not get past the age check.
        assertTrue(chat.hobbyPopup.isShowing());
    }
}
