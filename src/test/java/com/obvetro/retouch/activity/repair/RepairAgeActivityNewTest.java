/*
 * Opens the age editor for function 7, waits for the age looks to load, picks the first and
 * confirms the dialog. It then checks the result screen's RepairedPIC: the original path is kept,
 * the file decodes, and it matches the first type-7 row from the local database.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.age.AgeResultActivity;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.data.RetouchDao;
import server.WithServer;

public class RepairAgeActivityNewTest extends WithServer {

    /** A free age look, once confirmed, turns the photo into the aged picture shown on the result screen. */
    @Test
    public void ageLookMakesTheAgedPicture() throws Exception {
        RunningApp app = RunningApp.launch();
        RepairAgeActivityNew screen = EffectScreens.editor(app, 7, RepairAgeActivityNew.class);
        RecyclerView looks = screen.findViewById(R.id.recyclerview);
        // The looks arrive asynchronously, so child 0 is clicked only once at least one exists.
        waitFor("the age looks", () -> looks.getChildCount() > 0);
        looks.getChildAt(0).performClick();
        // The latest dialog is the confirmation; without tv_queding nothing is made.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queding).performClick();
        waitFor("the aged picture", () -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(AgeResultActivity.class.getName(), result.getComponent().getClassName());
        // The picture travels in the intent as a Serializable under "extra_pic_bean".
        RepairedPIC picture = (RepairedPIC) result.getSerializableExtra("extra_pic_bean");
        assertEquals(screen.originalPath, picture.getOriginal_path());
        // decodeFile returns null for a missing or unreadable file, so a non-null result proves
        // the aged image was written.
        assertNotNull(BitmapFactory.decodeFile(picture.getPath()));
        assertEquals(picture.getPath(), RetouchDao.getInstance().queryRepairedPicsByType(7, 0).get(0).getPath());
    }
}
