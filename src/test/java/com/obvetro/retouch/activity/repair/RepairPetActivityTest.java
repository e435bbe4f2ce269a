/*
 * Tests the pet style screen without making the user VIP. Once the styles load, repair is tapped
 * and the test waits for a started activity. It then checks that the paintings viewer was opened
 * with type extra 34, that the picture file decodes, and that the first type-34 record has the
 * same path.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.HistoryPaintingsActivity;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;

import app.data.RetouchDao;
import server.WithServer;

public class RepairPetActivityTest extends WithServer {

    /** A pet style turns the pet photo into a cartoon, opened in the paintings viewer. */
    @Test
    public void petStyleMakesTheCartoon() throws Exception {
        RunningApp app = RunningApp.launch();
        RepairPetActivity screen = EffectScreens.editor(app, 34, RepairPetActivity.class);
        // The styles arrive asynchronously; repair is only tapped once at least one style model is
        // loaded.
        waitFor("the pet styles", () -> !screen.models.isEmpty());

        screen.findViewById(R.id.bt_repair).performClick();
        // Peeking leaves the started intent queued, so getNextStartedActivity below still returns
        // it.
        waitFor("the cartoon", () -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryPaintingsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(34, result.getIntExtra("extra_type", 0));
        RepairedPIC pic = (RepairedPIC) result.getSerializableExtra("extra_pic_bean");
        assertNotNull(BitmapFactory.decodeFile(pic.getPath()));
        assertEquals(pic.getPath(), RetouchDao.getInstance().queryRepairedPicsByType(34, 0).get(0).getPath());
    }
}
