/*
 * Tests the pencil screen once: a VIP user with no coins taps repair, and the test waits for the
 * result path. It then checks that the finish panel is visible and that the file decodes as a
 * bitmap.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.BitmapFactory;
import android.view.View;

import com.obvetro.retouch.R;

import org.junit.Test;

import server.WithServer;

public class RepairPencilActivityTest extends WithServer {

    /** The pencil screen turns the photo into a pencil drawing and shows it. */
    @Test
    public void pencilShowsTheResult() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        RepairPencilActivity screen = EffectScreens.editor(app, 10, RepairPencilActivity.class);
        screen.findViewById(R.id.bt_repair).performClick();
        // repairedPath stays null until the result is handled, so the wait uses it as the
        // completion signal.
        waitFor("the pencil drawing", () -> screen.repairedPath != null);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ctl_repair_finish).getVisibility());
        assertNotNull(BitmapFactory.decodeFile(screen.repairedPath));
    }
}
