/*
 * Tests the golden-ratio face screen through its repair button. With a face in the photo, the test
 * waits for a result path and checks the finish panel and the image file. With the server finding
 * no faces, it waits for a dialog that has a message view and checks that the progress dialog is
 * no longer marked as showing.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.WithServer;

public class RepairGoldenRatioActivityTest extends WithServer {

    /** The golden-ratio screen retouches the face and shows the result. */
    @Test
    public void goldenRatioShowsTheResult() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        RepairGoldenRatioActivity screen = EffectScreens.editor(app, 18, RepairGoldenRatioActivity.class);
        screen.findViewById(R.id.bt_repair).performClick();
        waitFor("the retouched face", () -> screen.repairedPath != null);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ctl_repair_finish).getVisibility());
        assertNotNull(BitmapFactory.decodeFile(screen.repairedPath));
    }

    /** A picture without a face shows the warning, and the loading spinner goes. */
    @Test
    public void noFaceShowsTheWarningWithoutTheSpinner() throws Exception {
        // The face count is set before the app launches, so the server already reports no face
        // when the screen asks.
        server.setFaceCount(0);
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        RepairGoldenRatioActivity screen = EffectScreens.editor(app, 18, RepairGoldenRatioActivity.class);
        screen.findViewById(R.id.bt_repair).performClick();
        // The wait only checks that the latest dialog has a tv_message text view; its wording is
        // not compared.
        waitFor("the no-face warning", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) instanceof TextView);

        assertFalse(screen.dialogProgress.showing);
    }
}
