/*
 * Opens HistoryPreviewActivity directly with a RepairedPIC in the extra_pic_bean extra, built from
 * two real photos in the app's files dir: a gray original and a cyan result. The result tab starts
 * selected, and clicking the original tab moves the selection to it. Delete asks for confirmation
 * in an AlertDialog. Pressing its positive button and idling the looper finishes the screen with
 * RESULT_OK and extra_refresh_list set.
 */
package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.HistoryPreView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import server.WithServer;

public class HistoryPreviewActivityTest extends WithServer {

    /**
     * Before each test, external storage reports itself as mounted.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void switchesBetweenOriginalAndResultAndDeletesTheRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "history");
        // The two images get different colours, so the original and result are distinct pictures
        // at distinct paths.
        File original = AlbumActivityTest.photo(dir, "before.jpg", Color.GRAY);
        File result = AlbumActivityTest.photo(dir, "after.jpg", Color.CYAN);
        RepairedPIC pic = new RepairedPIC();
        pic.setOriginal_path(original.getAbsolutePath());
        pic.setPath(result.getAbsolutePath());
        pic.setType(1);
        Intent intent = new Intent(app, HistoryPreviewActivity.class).putExtra("extra_pic_bean", pic);
        HistoryPreviewActivity activity = Robolectric.buildActivity(HistoryPreviewActivity.class, intent).setup().get();

        HistoryPreView originalTab = activity.findViewById(R.id.iv_history_original);
        HistoryPreView resultTab = activity.findViewById(R.id.iv_history_repaired);
        assertTrue(resultTab.isSelected());
        originalTab.performClick();
        assertTrue(originalTab.isSelected());
        assertFalse(resultTab.isSelected());

        activity.findViewById(R.id.fl_delete).performClick();
        // The delete click only opens the confirmation dialog. Nothing finishes until its positive
        // button is pressed and the looper drains.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the confirmed delete, so the finishing state and the result are
        // set before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("extra_refresh_list", false));
    }
}
