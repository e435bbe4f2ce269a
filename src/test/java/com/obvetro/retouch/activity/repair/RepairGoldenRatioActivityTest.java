package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.BitmapFactory;
import android.view.View;

import com.obvetro.retouch.R;

import org.junit.Test;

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
}
