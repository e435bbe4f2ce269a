/*
 * Runs the eraser-template screen end to end against the test server. A VIP user with coins picks
 * the first template loaded into the list and confirms it. The test then waits for the screen to
 * fill its result path, and checks that the finish panel is visible and that the file decodes as
 * an image.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;

import org.junit.Test;

import server.WithServer;

public class RepairEliminateActivityTest extends WithServer {

    /** An eraser template (paid in coins) removes the unwanted part and shows before and after. */
    @Test
    public void eraserTemplateShowsTheCleanedPhoto() throws Exception {
        RunningApp app = RunningApp.launch();
        // The third argument is the user's coin balance, here 20; the shared rules test shows the
        // first template costs more than zero, so without coins this flow would end in the coin
        // shop instead.
        EffectScreens.vip(app, server, 20);
        RepairEliminateActivity screen = EffectScreens.editor(app, 22, RepairEliminateActivity.class);
        RecyclerView templates = screen.findViewById(R.id.recycler_model);
        // The templates reach the list asynchronously, and getChildAt(0) on an empty list would
        // give null, so the click waits for at least one child.
        waitFor("the eraser templates", () -> templates.getChildCount() > 0);
        templates.getChildAt(0).performClick();
        screen.findViewById(R.id.bt_next).performClick();
        waitFor("the cleaned photo", () -> screen.resultPath != null);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ctl_repair_finish).getVisibility());
        assertNotNull(BitmapFactory.decodeFile(screen.resultPath));
    }
}
