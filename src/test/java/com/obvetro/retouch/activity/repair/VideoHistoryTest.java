/*
 * Checks that history records of videos open on their function's own screen from the main screen's
 * history tab. record inserts a finished RepairedPIC row of a given type, pointing at a small
 * video file. tapFirst selects that type's tab, finds the group fragment, taps the first record of
 * its first day and returns the started intent. The tests run on a 360 × 1600 dp screen.
 */
package com.obvetro.retouch.activity.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.activity.repair.draw.PrilaTecHistoryActivity;
import com.obvetro.retouch.activity.repair.norbera.NorbeRaHistoryActivity;
import com.obvetro.retouch.activity.repair.specialeffects.AiSpecialEffectsHistoryActivity;
import com.obvetro.retouch.activity.repair.sing.SingResultActivity;
import com.obvetro.retouch.activity.repair.video.BlessingVideoHistoryActivity;
import com.obvetro.retouch.fragment.history.HistoryChildFragment;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.data.RetouchDao;
import app.dialog.ItemSource;
import server.WithServer;

/**
 * A video made from a photo (time draw 46, fun effects 47, photo-motion repair 41) is
 * opened from the history tab on its function's own video screen, which then offers delete; so are
 * a blessing video (45), kept as a plain record, and a singing photo (32), kept as -99.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class VideoHistoryTest extends WithServer {

    /**
     * Each test gets a fresh phone with a registered user from the FreshPhone rule.
     */
    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    /**
     * Resource type is 0 for type 45, -99 for type 32 and 7 for any other type; for example,
     * record(41) stores 7. Returns the id of the inserted row.
     */
    private static long record(int type) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "made" + type + ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The file only has to exist with some content at the recorded path.
            out.write(new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        }
        RepairedPIC pic = new RepairedPIC();
        pic.setType(type);
        pic.setResourceType(type == 45 ? 0 : type == 32 ? -99 : 7);
        pic.setState(RepairedPIC.STATE_SUCCESS);
        pic.setDescribe("微笑");
        pic.setParms("{\"duration\":5}");
        pic.setCreateTime(System.currentTimeMillis());
        pic.setUpdateTime(System.currentTimeMillis());
        pic.setPaintingsStatus("SUCCESS");
        // The original path is the video's path with .mp4 replaced by .png.
        pic.setOriginal_path(video.getAbsolutePath().replace(".mp4", ".png"));
        pic.setPath(video.getAbsolutePath());
        return RetouchDao.getInstance().insertRepairedPic(pic);
    }

    /** Opens the history tab's group of this type and taps its first record; returns the intent. */
    private static Intent tapFirst(MainActivity main, int type) {
        // The tab index is this type's position in the adapter's types list, not the type value
        // itself.
        main.historyFragment.tabLayout.getTabAt(main.historyFragment.adapter.types.indexOf(type)).select();
        // Two seconds of looper time let the group fragment be created and load its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The group fragment is looked up by "f" followed by 2 × type; type 46 gives f92.
        HistoryChildFragment group = (HistoryChildFragment) main.getSupportFragmentManager().findFragmentByTag("f" + 2 * type);
        // Position 0 of the group is a day row that holds its own list of records.
        ItemSource.ItemHolder day = (ItemSource.ItemHolder) group.recyclerView.findViewHolderForAdapterPosition(0);
        // Intents from earlier taps are cleared, so the next read returns this tap's intent.
        shadowOf(main).clearNextStartedActivities();
        day.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Every record opened from history must carry is_history set to true.
        assertTrue(open.getBooleanExtra("is_history", false));
        return open;
    }

    @Test
    public void madeVideosOpenOnTheirOwnScreensAndCanBeDeleted() throws Exception {
        record(46);
        record(47);
        long id = record(41);
        // MainActivity is built after the rows exist, so the history tab finds them when it loads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PrilaTecHistoryActivity.class.getName(), tapFirst(main, 46).getComponent().getClassName());
        assertEquals(AiSpecialEffectsHistoryActivity.class.getName(), tapFirst(main, 47).getComponent().getClassName());
        Intent open = tapFirst(main, 41);
        assertEquals(NorbeRaHistoryActivity.class.getName(), open.getComponent().getClassName());

        // Built with the history intent, the screen must show its delete button.
        NorbeRaHistoryActivity screen = Robolectric.buildActivity(NorbeRaHistoryActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_delete).getVisibility());
        screen.findViewById(R.id.fl_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirmed deletion; afterwards the screen is
        // finishing and the row is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertNull(RetouchDao.getInstance().queryRepairedPicById(id));
    }

    @Test
    public void blessingAndSingingVideosOpenOnTheirResultScreens() throws Exception {
        record(45);
        long sing = record(32);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BlessingVideoHistoryActivity.class.getName(), tapFirst(main, 45).getComponent().getClassName());
        Intent song = tapFirst(main, 32);
        assertEquals(SingResultActivity.class.getName(), song.getComponent().getClassName());
        // The sing screen receives the row id as EXTRA_ID; -1 is only the default returned when
        // the extra is absent.
        assertEquals(sing, song.getLongExtra("EXTRA_ID", -1));
    }
}
