/*
 * Checks that a history record of resource type 7 opens in HistoryMotionActivity from the main
 * screen's history tab, and can be deleted there. The test empties the REPAIRED_PIC table, writes
 * a photo and an empty mp4 under the app's external dirs, and inserts one record pointing at both.
 * It then clicks the first item of the first day group and builds a fresh viewer from the intent
 * that click started. In the viewer, it checks the original/video toggle and then the delete path.
 */
package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;
import com.obvetro.retouch.fragment.history.HistoryChildFragment;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import app.data.RetouchDao;
import app.dialog.ItemSource;
import app.util.FileUtils;
import server.WithServer;

/**
 * A video made from a photo (AI motion repair, AI video: resource type 7) opens from the
 * history tab in the motion viewer, which shows the photo beside the video and deletes the record.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class HistoryMotionActivityTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    /**
     * Inserts one record the way a motion repair leaves it: type 51, resource type 7, status
     * SUCCESS, created now, with the photo as the original path and the video as the path.
     */
    static void record(String original, String video) {
        RepairedPIC pic = new RepairedPIC();
        pic.setType(51);
        pic.setResourceType(7);
        pic.setTitle("照片修复");
        pic.setCreateTime(System.currentTimeMillis());
        pic.setPaintingsStatus("SUCCESS");
        pic.setOriginal_path(original);
        pic.setPath(video);
        RetouchDao.getInstance().insertRepairedPic(pic);
    }

    @Test
    public void aVideoRecordOpensWithItsPhotoAndIsDeleted() throws Exception {
        // Removes earlier rows so the record inserted below is the only one, and it sits at
        // position 0 of the first day group.
        RetouchDao.getInstance().database.delete("REPAIRED_PIC", null, null);
        File photo = AlbumActivityTest.photo(FileUtils.getExternalAppDir("repaired"), "before.jpg", Color.GRAY);
        File video = new File(FileUtils.getExternalAppDir("gif"), "after.mp4");
        // An empty file is enough, because the test only checks that the delete removes it from
        // disk.
        video.createNewFile();
        record(photo.getPath(), video.getPath());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selects the tab at index 2. The two-second idle lets the list load before any view
        // holder is looked up.
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Found by the tag "f2", which names the page at position 2 in the fragment manager.
        HistoryChildFragment list = (HistoryChildFragment) main.getSupportFragmentManager().findFragmentByTag("f2");
        // Position 0 of the outer list is a day group. The group holds its own inner RecyclerView,
        // whose position 0 is the record.
        ItemSource.ItemHolder day = (ItemSource.ItemHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        // Drops activities started while the main screen set itself up, so the next started
        // activity read is the one the click opens.
        shadowOf(main).clearNextStartedActivities();
        day.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryMotionActivity.class.getName(), open.getComponent().getClassName());

        HistoryMotionActivity viewer = Robolectric.buildActivity(HistoryMotionActivity.class, open).setup().get();
        // The video side is selected on open. Clicking the original side must show the still image
        // view and hide the video surface.
        assertTrue(viewer.repairedView.isSelected());
        viewer.originalView.performClick();
        assertEquals(View.VISIBLE, viewer.touchImageView.getVisibility());
        assertEquals(View.GONE, viewer.surfaceView.getVisibility());
        assertEquals(photo.getPath(), viewer.picBean.getOriginal_path());

        // Deleting finishes the viewer with RESULT_OK and extra_refresh_list true. It also removes
        // the video file and the database row, so the query below returns nothing.
        viewer.findViewById(R.id.fl_delete).performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertTrue(shadowOf(viewer).getResultIntent().getBooleanExtra("extra_refresh_list", false));
        assertFalse(video.exists());
        assertEquals(0, RetouchDao.getInstance().queryNonAgeChangeRepairedPics(0).size());
    }
}
