/*
 * Two tests drive the singing feature through RunningApp: one goes from the preview screen to a
 * song, adds a generated photo through the album and crop results, and checks the stored video
 * record; the other rebuilds the song screen and waits for its list again. The VIP flag and phone
 * number set on the server are reset after each test, which also clears the static
 * SingMakingActivity.savedPaths so paths do not carry into the next test. The list helper returns
 * null until a SingFragment has its RecyclerView and adapter, so waitFor polls it.
 */
package com.obvetro.retouch.activity.repair.sing;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import app.data.RetouchDao;
import app.home2.SingFragment;
import server.WithServer;

/**
 * A VIP user picks a song, adds a photo and gets the singing video, kept in the history.
 */
public class SingTest extends WithServer {
    /**
     * Null until a test launches the app; resetUser skips the server reset then.
     */
    private RunningApp app;

    @After
    public void resetUser() {
        if (app != null) {
            server.setVip(app.userId(), false);
            server.user(app.userId()).addProperty("phoneNumber", "");
        }
        SingMakingActivity.savedPaths.clear();
    }

    @Test
    public void photoSingsTheChosenSong() throws Exception {
        app = RunningApp.launch();
        server.setVip(app.userId(), true);
        server.user(app.userId()).addProperty("phoneNumber", "13800000000");
        // Reloads the user after the server changes so the app sees the VIP flag and phone.
        app.refreshUser();

        SingPreActivity pre = app.open(32, SingPreActivity.class);
        pre.findViewById(R.id.tv_start).performClick();
        SingActivity songs = next(pre, SingActivity.class);
        waitFor("the song list", () -> list(songs) != null);
        RecyclerView list = list(songs);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The click goes to the row's iv_img child, not to the row view itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).performClick();

        SingMakingActivity making = next(songs, SingMakingActivity.class);
        making.findViewById(R.id.tv_start).performClick();
        making.pickerHelper.contentView.findViewById(R.id.tv_alumselect).performClick();
        String photo = photo();
        Intent album = shadowOf(making).getNextStartedActivity();
        // The album result hands back the photo path; the crop screen started next returns the
        // same file as savePath.
        shadowOf(making).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("single_path", photo));
        Intent crop = shadowOf(making).getNextStartedActivity();
        shadowOf(making).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("savePath", photo));
        making.findViewById(R.id.tv_start).performClick();

        // A queued next activity means the making step has finished.
        waitFor("the singing video", () -> shadowOf(making).peekNextStartedActivity() != null);
        SingResultActivity result = next(making, SingResultActivity.class);
        // The -1 default means a missing EXTRA_ID looks up no record.
        RepairedPIC video = RetouchDao.getInstance().queryRepairedPicById(result.getIntent().getLongExtra("EXTRA_ID", -1));
        assertEquals(32, video.getType());
        assertTrue(new File(video.getPath()).length() > 0);
    }

    @Test
    public void songListSurvivesRotation() {
        app = RunningApp.launch();
        SingPreActivity pre = app.open(32, SingPreActivity.class);
        pre.findViewById(R.id.tv_start).performClick();
        ActivityController<SingActivity> songs = Robolectric.buildActivity(SingActivity.class,
                shadowOf(pre).getNextStartedActivity()).setup();
        waitFor("the song list", () -> list(songs.get()) != null);

        // recreate destroys and rebuilds the activity, so songs.get() returns the new instance
        // whose list must appear again.
        songs.recreate();
        assertFalse(songs.get().isFinishing());
        waitFor("the song list again", () -> list(songs.get()) != null);
    }

    private static RecyclerView list(SingActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The adapter check keeps the list from being returned before it has rows to click.
            if (f instanceof SingFragment && ((SingFragment) f).recyclerView != null
                    && ((SingFragment) f).recyclerView.getAdapter() != null) {
                return ((SingFragment) f).recyclerView;
            }
        }
        return null;
    }

    private static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        // A 64×64 single-colour bitmap written as PNG, overwriting the same cache file on each
        // call.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC8866);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
