/*
 * Opens the style editor (function 4) after EffectScreens.vip with a coin count of 0, picks the
 * stars style and starts the repair. It then runs the main looper until repairedPath is set, and
 * checks that the finished panel is visible and that the saved file decodes as a bitmap.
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

public class RepairStyleActivityTest extends WithServer {

    /** The style screen stylises the photo in the chosen style and shows the result. */
    @Test
    public void styleShowsTheResult() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        RepairStyleActivity screen = EffectScreens.editor(app, 4, RepairStyleActivity.class);
        screen.findViewById(R.id.iv_box_stars).performClick();
        screen.findViewById(R.id.bt_repair).performClick();
        waitFor("the stylised picture", () -> screen.repairedPath != null);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ctl_repair_finish).getVisibility());
        assertNotNull(BitmapFactory.decodeFile(screen.repairedPath));
    }
}
