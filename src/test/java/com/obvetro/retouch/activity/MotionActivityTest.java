/*
 * Runs the motion effect on an app started by RunningApp.launch. After EffectScreens.vip is called
 * with the app, the server and 0, editor 5 opens as a MotionActivity. The test waits for the
 * templates, taps generate, waits for an activity to start, and checks that it is the motion
 * result screen pointing at a non-empty file.
 */
package com.obvetro.retouch.activity;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.EffectScreens;
import com.obvetro.retouch.activity.repair.RunningApp;

import org.junit.Test;

import java.io.File;

import server.WithServer;

public class MotionActivityTest extends WithServer {

    /** The chosen motion template animates the face photo and the video opens on the result screen. */
    @Test
    public void motionTemplateMakesTheVideo() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        MotionActivity screen = EffectScreens.editor(app, 5, MotionActivity.class);
        // Waiting until motionPics fills keeps the generate tap from happening before any template
        // has loaded.
        waitFor("the motion templates", () -> !screen.motionPics.isEmpty());

        screen.findViewById(R.id.tv_generate).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        waitFor("the video", () -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(MotionResultActivity.class.getName(), result.getComponent().getClassName());
        // File.length() is 0 for a missing file, so this checks both that the path exists and that
        // it has content.
        assertTrue(new File(result.getStringExtra("path")).length() > 0);
    }
}
