/*
 * Exercises the preview screen in select mode over three solid-colour photos written with
 * AlbumActivityTest.photo. The BLPreviewParam passed in carries two integers, the image paths and
 * the already selected paths, here only the first image. The test reads the title's position
 * counter, toggles the check mark for the current photo, pages to the third photo and confirms
 * that completing hands the updated selection back in the result.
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
import android.os.Looper;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.BLPreviewParam;
import com.obvetro.retouch.ui.view.CustomViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import server.WithServer;

public class BLPreviewActivityTest extends WithServer {

    @Test
    public void selectModePreviewTogglesPicksAndHandsThemBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "SecretAlbum");
        ArrayList<String> images = new ArrayList<>();
        for (int c : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            // Names come from the list size before each add, so the files are p0.jpg, p1.jpg and
            // p2.jpg.
            images.add(AlbumActivityTest.photo(dir, "p" + images.size() + ".jpg", c).getAbsolutePath());
        }
        BLPreviewParam param = new BLPreviewParam(2, 1, images, new ArrayList<>(Arrays.asList(images.get(0))));
        Intent intent = new Intent(app, BLPreviewActivity.class).putExtra("preview", param);
        BLPreviewActivity activity = Robolectric.buildActivity(BLPreviewActivity.class, intent).setup().get();

        TextView title = activity.findViewById(R.id.tv_title);
        TextView ok = activity.findViewById(R.id.tv_ok);
        // The screen opens on the second of three photos, which is not among the selected, so its
        // mark is off and the count starts at 1.
        assertEquals("图片查看(2/3)", title.getText().toString());
        assertFalse(activity.checkMark.isSelected());
        assertEquals("完成(1)", ok.getText().toString());

        // Selecting the current photo raises the count on the done button from 1 to 2.
        activity.checkMark.performClick();
        assertTrue(activity.checkMark.isSelected());
        assertEquals("完成(2)", ok.getText().toString());

        CustomViewPager pager = activity.findViewById(R.id.preview_viewpager);
        pager.setCurrentItem(2);
        // The page change updates the title and mark through the main looper, so it is idled
        // before reading them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片查看(3/3)", title.getText().toString());
        assertFalse(activity.checkMark.isSelected());

        ok.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("is_click_complete", false));
        BLPreviewParam back = result.getParcelableExtra("preview");
        // The returned selection lists the first photo, then the newly marked second one.
        assertEquals(Arrays.asList(images.get(0), images.get(1)), back.getSelectedImages());
    }
}
