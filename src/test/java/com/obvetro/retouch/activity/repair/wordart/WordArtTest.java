/*
 * Exercises AI word art, function 31. open launches the app, grants READ_MEDIA_IMAGES, passes the
 * intro screen and waits for the server's templates; type enters text through the input dialog.
 * The tests cover the success path, the refusals for empty text and for a task already running,
 * the queue message, and a server failure. VipText.autoRenewEnabled is read here as the flag the
 * screen keeps up while a task runs; the test that raises it lowers it again in finally so later
 * tests are not refused.
 */
package com.obvetro.retouch.activity.repair.wordart;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.Txt2PicResultActivity;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.data.RetouchDao;
import server.WithServer;

/**
 * AI word art. A new user (word art is free: no VIP or trial is asked) opens 艺术字, types one
 * character, keeps the server's template and starts: the text-to-image task is polled over the
 * task socket, the picture is stored as a word-art record and the result screen shows it.
 */
public class WordArtTest extends WithServer {

    private static WordArtActivity open() {
        RunningApp app = RunningApp.launch();
        // Granted before the screens open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        WordArtPreActivity intro = app.open(31, WordArtPreActivity.class);
        intro.findViewById(R.id.tv_start).performClick();
        WordArtActivity wordArt = next(intro, WordArtActivity.class);
        // Waits until models holds the server's templates, the one the tests keep.
        waitFor("the templates", () -> !wordArt.models.isEmpty());
        return wordArt;
    }

    private static void type(WordArtActivity wordArt, String text) {
        // Text goes in through the dialog, not straight into inputText; confirming copies it
        // there, as characterBecomesWordArtPicture checks.
        wordArt.inputText.performClick();
        wordArt.inputDialog.inputView.setText(text);
        wordArt.inputDialog.findViewById(R.id.tv_queding).performClick();
    }

    /** The text of the app's own toast (a custom view). */
    private static String toastText() {
        // The app's toast uses a custom view, so its message is read from that view's tv_message.
        return ((TextView) ToastHelper.toast.getView().findViewById(R.id.tv_message)).getText().toString();
    }

    private static List<RepairedPIC> wordArtRecords() {
        // 31 is both the function opened and the record type queried.
        return RetouchDao.getInstance().queryRepairedPicsByType(31, 0);
    }

    @Test
    public void characterBecomesWordArtPicture() {
        WordArtActivity wordArt = open();
        type(wordArt, "福");
        assertEquals("福", wordArt.inputText.getText().toString());
        wordArt.findViewById(R.id.tv_start).performClick();

        waitFor("the result screen", () -> shadowOf(wordArt).peekNextStartedActivity() != null);
        Txt2PicResultActivity result = next(wordArt, Txt2PicResultActivity.class);
        assertEquals("福", ((TextView) result.findViewById(R.id.tv_describe)).getText().toString());
        assertNotNull(((android.widget.ImageView) result.findViewById(R.id.touchImageView)).getDrawable());

        List<RepairedPIC> kept = wordArtRecords();
        assertEquals(1, kept.size());
        // The stored record must be in state 1 with the typed text and the 艺术字 title.
        assertEquals(1, kept.get(0).getState());
        assertEquals("福", kept.get(0).getDescribe());
        assertEquals("艺术字", kept.get(0).getTitle());
        assertTrue(new File(kept.get(0).getPath()).length() > 0);
        assertFalse("a finished task frees the screen for the next", VipText.autoRenewEnabled);
    }

    @Test
    public void emptyTextAndARunningTaskAreRefused() {
        WordArtActivity wordArt = open();
        wordArt.findViewById(R.id.tv_start).performClick();
        // With no text the click is refused at once with a toast.
        assertEquals("请先输入文字~", toastText());

        type(wordArt, "春");
        // Raising the flag makes the screen see a running task; finally lowers it even if the
        // assertion fails.
        VipText.autoRenewEnabled = true;
        try {
            wordArt.findViewById(R.id.tv_start).performClick();
            assertEquals("当前有任务正在执行，请稍后重试~", toastText());
        } finally {
            VipText.autoRenewEnabled = false;
        }
        // Neither refusal opened a screen or stored a record.
        assertNull(shadowOf(wordArt).peekNextStartedActivity());
        assertTrue(wordArtRecords().isEmpty());
    }

    @Test
    public void queuedTaskShowsHowManyAreAhead() {
        WordArtActivity wordArt = open();
        type(wordArt, "龙");
        // With a server queue of 2, the progress message must at some point read one ahead, and
        // the task must still complete and store a record.
        server.setQueue(2);
        wordArt.findViewById(R.id.tv_start).performClick();
        TextView message = wordArt.progressView.messageView;
        waitFor("the queue place", () -> "排队制作中，您前面还有1位".contentEquals(message.getText()));
        waitFor("the result screen", () -> shadowOf(wordArt).peekNextStartedActivity() != null);
        assertEquals(1, wordArtRecords().get(0).getState());
    }

    @Test
    public void serverFailureShowsTheFailureDialog() {
        WordArtActivity wordArt = open();
        type(wordArt, "福");
        // Takes the text-to-image path down on the server.
        server.setDown("/Text_to_image/", true);
        wordArt.findViewById(R.id.tv_start).performClick();
        // The progress view is itself a dialog, so the wait excludes it to catch the separate
        // failure dialog.
        waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog() != wordArt.progressView.dialog);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertNotNull(failed.findViewById(R.id.tv_message));
        assertEquals("画作制作失败", ((TextView) failed.findViewById(R.id.tv_message)).getText().toString());
        // After the failure the progress dialog is closed, the running flag is lowered, and no
        // result screen or record follows.
        assertFalse(wordArt.progressView.dialog.isShowing());
        assertFalse(VipText.autoRenewEnabled);
        assertNull(shadowOf(wordArt).peekNextStartedActivity());
        assertTrue(wordArtRecords().isEmpty());
    }
}
