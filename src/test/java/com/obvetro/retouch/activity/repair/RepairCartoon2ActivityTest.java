/*
 * Opens the cartoon editor for function 6 and waits for its templates; the first selected one is
 * expected to be the named free template. Starting it must open the result screen with a decodable
 * 300-pixel-wide avatar that matches the first type-6 row in the local database.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.cartoon.CartoonResultActivity;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;

import app.data.RetouchDao;
import server.WithServer;

public class RepairCartoon2ActivityTest extends WithServer {

    /** A free cartoon template turns the photo into a cartoon avatar shown on the result screen. */
    @Test
    public void freeTemplateMakesTheAvatar() throws Exception {
        RunningApp app = RunningApp.launch();
        RepairCartoon2Activity screen = EffectScreens.editor(app, 6, RepairCartoon2Activity.class);
        // mSelectModel is set once the templates load; reading its title earlier would fail on
        // null.
        waitFor("the templates", () -> screen.mSelectModel != null);
        assertEquals("魔法少女", screen.mSelectModel.title);

        screen.findViewById(R.id.cl_start).performClick();
        waitFor("the avatar", () -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(CartoonResultActivity.class.getName(), result.getComponent().getClassName());
        RepairedPIC pic = (RepairedPIC) result.getSerializableExtra("extra_pic_bean");
        assertNotNull(BitmapFactory.decodeFile(pic.getPath()));
        // A width of 300 is the size the test expects when the avatar is painted from the photo.
        assertEquals("painted from the photo", 300, BitmapFactory.decodeFile(pic.getPath()).getWidth());
        assertEquals(pic.getPath(), RetouchDao.getInstance().queryRepairedPicsByType(6, 0).get(0).getPath());
    }
}
