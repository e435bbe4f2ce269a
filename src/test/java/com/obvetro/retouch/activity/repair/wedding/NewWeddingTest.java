/*
 * Runs the wedding-photo flow of function 29 for a VIP. vipTemplates launches the app, makes the
 * server user a VIP with a phone number, refreshes the app's user and opens the template screen
 * laid out; templateRow finds the horizontal template list inside the first group. One test picks
 * a single-portrait template and imports one album photo; the other picks the two-person template
 * at position 1 and hands both portraits in through onActivityResult. Both then tap start and read
 * the newest type-29 record from RetouchDao.
 */
package com.obvetro.retouch.activity.repair.wedding;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.HistoryPreviewActivity;
import com.obvetro.retouch.activity.repair.PickPhoto;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.data.RetouchDao;
import app.util.FileUtils;
import server.WithServer;

/**
 * A VIP's wedding photo from the single-portrait template: the user's photo is added and
 * chosen, the backend merges the face into the template, the picture goes into the history table
 * and the preview opens.
 */
public class NewWeddingTest extends WithServer {

    /**
     * Measures EXACTLY at 1080x1920 and lays out, so RecyclerViews bind their visible rows and
     * findViewHolderForAdapterPosition can find them.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A VIP with a phone number opens the wedding templates, laid out. */
    NewWeddingActivity vipTemplates() throws Exception {
        RunningApp app = RunningApp.launch();
        server.setVip(app.userId(), true);
        server.user(app.userId()).addProperty("phoneNumber", "13800000000");
        // refreshUser pulls the VIP flag and phone number into the app before the templates open.
        app.refreshUser();
        NewWeddingActivity templates = app.open(29, NewWeddingActivity.class);
        layout(templates.getWindow().getDecorView());
        return templates;
    }

    static RecyclerView templateRow(NewWeddingActivity templates) {
        RecyclerView groups = templates.findViewById(R.id.recyclerView);
        // Each outer row holds its own RecyclerView under the same id, so the search starts from
        // the row's item view.
        return groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
    }

    @Test
    public void myFaceInTemplateIsSavedToHistory() throws Exception {
        NewWeddingActivity templates = vipTemplates();
        RecyclerView row = templateRow(templates);
        row.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv).performClick();

        NewWeddingDesActivity des = next(templates, NewWeddingDesActivity.class);
        // A count of 1 means the template takes one face.
        assertEquals(1, des.modelItem.getCount());
        RecyclerView photos = des.findViewById(R.id.recyclerView);
        layout(des.getWindow().getDecorView());
        // Tapping the photo slot opens a dialog whose import button leads to the album;
        // PickPhoto.fromAlbum answers that request and returns the path it supplied.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlselect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_import).performClick();
        String mine = PickPhoto.fromAlbum(des);
        des.findViewById(R.id.tv_start).performClick();

        waitFor("the result", () -> shadowOf(des).peekNextStartedActivity() != null);
        assertFalse(next(des, HistoryPreviewActivity.class).isFinishing());
        RepairedPIC pic = RetouchDao.getInstance().queryRepairedPicsByType(29, 0).get(0);
        // The record keeps the user's own photo as its original path.
        assertEquals(mine, pic.getOriginal_path());
        assertTrue(new File(pic.getPath()).length() > 0);
    }

    @Test
    public void coupleIsMergedIntoItsOwnFileInTheFolder() throws Exception {
        NewWeddingActivity templates = vipTemplates();
        RecyclerView row = templateRow(templates);
        // Position 1 may be off screen, so the row is scrolled and the screen laid out again
        // before its holder is looked up.
        row.scrollToPosition(1);
        layout(templates.getWindow().getDecorView());
        row.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv).performClick();

        NewWeddingDesActivity des = next(templates, NewWeddingDesActivity.class);
        // This template takes two faces.
        assertEquals(2, des.modelItem.getCount());
        File folder = FileUtils.getExternalAppDir("repaired_befor");
        File male = PickPhoto.portrait(new File(folder, "male.jpg"));
        File female = PickPhoto.portrait(new File(folder, "female.jpg"));
        byte[] maleBytes = Files.readAllBytes(male.toPath());
        // The picker's result is delivered directly: request code 1101 with both portrait paths as
        // extras.
        des.onActivityResult(1101, Activity.RESULT_OK, new Intent()
                .putExtra("extra_male", male.getAbsolutePath()).putExtra("extra_female", female.getAbsolutePath()));
        des.findViewById(R.id.tv_start).performClick();

        waitFor("the result", () -> shadowOf(des).peekNextStartedActivity() != null);
        RepairedPIC pic = RetouchDao.getInstance().queryRepairedPicsByType(29, 0).get(0);
        File merged = new File(pic.getOriginal_path());
        // The merged input is a new file in the same repaired_befor folder, and the male
        // portrait's bytes are unchanged, so merging did not write over the user's photo.
        assertEquals(folder, merged.getParentFile());
        assertNotEquals(male, merged);
        assertTrue(Arrays.equals(maleBytes, Files.readAllBytes(male.toPath())));
    }
}
