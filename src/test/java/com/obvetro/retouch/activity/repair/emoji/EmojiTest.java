/*
 * Runs the emoji flow end to end. First it sets ten coins and a phone number on the server's user
 * record and refreshes the app. It then opens function 63, lays out the window so the style list
 * has view holders, picks the first style and answers the album request with a generated portrait.
 * After generating, it follows the result screen and checks that the Save button writes exactly
 * one non-empty file to the pictures directory.
 */
package com.obvetro.retouch.activity.repair.emoji;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.repair.PickPhoto;
import com.obvetro.retouch.activity.repair.RunningApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.util.FileUtils;
import server.WithServer;

/**
 * An emoji pack of the user's photo in the first style (10 coins, which the user has) with
 * the default theme "早安"; the AI server draws it, the result screen shows it and saves it to
 * the phone's pictures.
 */
public class EmojiTest extends WithServer {

    @Test
    public void emojiOfMyPhotoIsSavedToPictures() throws Exception {
        RunningApp app = RunningApp.launch();
        server.setDiamonds(app.userId(), 10);
        // The phone number is written to the server record before refreshUser, so the app loads it
        // together with the coins.
        server.user(app.userId()).addProperty("phoneNumber", "13800000000");
        app.refreshUser();
        EmojiMakeActivity make = app.open(63, EmojiMakeActivity.class);
        RecyclerView styles = make.findViewById(R.id.rv_style);
        waitFor("the styles", () -> styles.getAdapter().getItemCount() > 0);
        View root = make.getWindow().getDecorView();
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        styles.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first style costs exactly the 10 coins set above, so the balance is just enough.
        assertEquals(10, make.costCoins);

        make.findViewById(R.id.btn_upload).performClick();
        // getNextStartedActivity takes the album intent off the queue, so the wait below can only
        // see the result screen.
        Intent album = shadowOf(make).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        File photo = PickPhoto.portrait(new File(make.getCacheDir(), "me.jpg"));
        // The album returns its choice as a file path under "single_path".
        shadowOf(make).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("single_path", photo.getAbsolutePath()));
        make.findViewById(R.id.btn_generate).performClick();

        waitFor("the result", () -> shadowOf(make).peekNextStartedActivity() != null);
        EmojiResultActivity result = next(make, EmojiResultActivity.class);
        // The permission is granted before saving so the save path gets past its permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        result.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = FileUtils.getPicturesDir().listFiles();
        // Exactly one file is expected, which assumes the pictures directory held nothing before
        // this save.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
