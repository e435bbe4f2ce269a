/*
 * Starts the app with RunningApp.launch, calls EffectScreens.vip with the app, the server and 0,
 * and opens editor 14 as a RepairFacescoreActivity. It then taps bt_repair and waits until
 * resultPath is set. Last, it checks that the result layout is visible, that tv_beauty shows text,
 * and that the saved score card file is not empty.
 */
package com.obvetro.retouch.activity;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.EffectScreens;
import com.obvetro.retouch.activity.repair.RunningApp;

import org.junit.Test;

import java.io.File;

import server.WithServer;

public class RepairFacescoreActivityTest extends WithServer {

    /** The face score screen shows the score the server gives and saves the score card. */
    @Test
    public void faceScoreShowsTheScore() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        RepairFacescoreActivity screen = EffectScreens.editor(app, 14, RepairFacescoreActivity.class);
        screen.findViewById(R.id.bt_repair).performClick();
        // waitFor polls until resultPath is set, using "the score card" as the label for the wait.
        waitFor("the score card", () -> screen.resultPath != null);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ctl_result_layout).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.tv_beauty)).getText().length() > 0);
        // File.length() is 0 for a missing file, so this checks both that the card was written and
        // that it has content.
        assertTrue(new File(screen.resultPath).length() > 0);
    }
}
