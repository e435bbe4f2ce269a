/*
 * Drives the private-album flow under Robolectric against the test server: a password entered
 * twice, three security answers, then the album list, where the folder named 私密相册 is opened and a
 * photo is imported into it through the shared photo picker. The static helpers carry control from
 * screen to screen: next reads the intent the current activity started and builds the target
 * activity from it, and await runs the main looper until a condition holds. A second test checks
 * that two different passwords stop the flow at the first screen.
 */
package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.WithServer;

public class SecretAlbumTest extends WithServer {

    /** A phone has its shared storage mounted; the app keeps its files there. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }


    /**
     * Polls for up to ten seconds of wall time, idling the main looper between checks so posted
     * work and callbacks run; one last idle and the assertion make a timeout fail the test instead
     * of returning quietly.
     */
    static void await(BooleanSupplier done) {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Fails unless the activity's next started intent targets type, then creates, starts and
     * resumes that activity with the same intent so it sees the extras the caller set.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void passwordThenQuestionsThenAPhotoImportedIntoTheHiddenFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SecretAlbumLoginActivity login = Robolectric.buildActivity(SecretAlbumLoginActivity.class).setup().get();
        type(login, R.id.et_password, "2468");
        type(login, R.id.et_confirm_password, "2468");
        login.findViewById(R.id.bt_next).performClick();

        SecretProtectionActivity questions = next(login, SecretProtectionActivity.class);
        type(questions, R.id.et_answer, "王");
        type(questions, R.id.et_answer2, "李");
        type(questions, R.id.et_answer3, "1001");
        questions.findViewById(R.id.bt_next_sign).performClick();

        SecretAlbumActivity album = next(questions, SecretAlbumActivity.class);
        // Waits until the asynchronously filled list holds at least three folders before searching
        // it.
        await(() -> album.folders.size() >= 3);
        int hidden = -1;
        // Index 0 is skipped; if several folders share the name, the last one wins.
        for (int i = 1; i < album.folders.size(); i++) {
            if (album.folders.get(i).getName().equals("私密相册")) {
                hidden = i;
            }
        }
        RecyclerView folders = album.findViewById(R.id.recy_album);
        // A RecyclerView only binds view holders once measured and laid out, so it gets a 1080 by
        // 1920 frame before the row at the hidden index is looked up.
        folders.measure(0, 0);
        folders.layout(0, 0, 1080, 1920);
        folders.findViewHolderForAdapterPosition(hidden).itemView.findViewById(R.id.cli_main).performClick();

        PhotoShowActivity photos = next(album, PhotoShowActivity.class);
        File hiddenDir = album.folders.get(hidden);
        GridView grid = photos.findViewById(R.id.photo_pick_gv);
        // Tapping the first grid cell is what starts the picker intent read below.
        grid.performItemClick(null, 0, 0);

        // The import picks from the device's photos.
        File source = AlbumActivityTest.photo(new File(app.getFilesDir(), "DCIM"), "secret.jpg", Color.MAGENTA);
        Intent pick = shadowOf(photos).getNextStartedActivity();
        assertEquals("photoShow", pick.getStringExtra("JUMP_TYPE"));
        AlbumActivity picker = AlbumActivityTest.openAlbum(pick, source);
        // getView builds the first picker cell directly, so no layout pass is needed before
        // tapping its select area.
        picker.photoAdapter.getView(0, null, picker.findViewById(R.id.gv_content)).findViewById(R.id.rl_select).performClick();
        picker.findViewById(R.id.tv_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The picker's result intent is handed back to the photo screen as if the picker had
        // finished, which starts the copy into the hidden folder.
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        File copy = new File(hiddenDir, "secret.jpg");
        await(copy::exists);
        assertTrue(copy.getAbsolutePath().startsWith(app.getExternalFilesDir(null).getParent()) || copy.getAbsolutePath().contains(app.getPackageName()));
        // The import copies: the original in DCIM is still there.
        assertTrue(source.exists());
    }

    @Test
    public void mismatchedPasswordsAreRefused() {
        SecretAlbumLoginActivity login = Robolectric.buildActivity(SecretAlbumLoginActivity.class).setup().get();
        type(login, R.id.et_password, "2468");
        type(login, R.id.et_confirm_password, "1357");
        login.findViewById(R.id.bt_next).performClick();
        // Different entries, 2468 and 1357, give this toast and leave the user on the login
        // screen.
        assertEquals("两次密码输入不一致~", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(login).getNextStartedActivity() != null);
    }
}
