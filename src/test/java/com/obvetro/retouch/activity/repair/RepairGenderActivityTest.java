/*
 * Checks the gender-change screen for a VIP user with no coins. Tapping repair leads, once the
 * screen records a result path, to the finish panel and a decodable image. The second test reuses
 * that result: a return from the pay page with RESULT_OK must add exactly one history row whose
 * path equals the result.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.graphics.BitmapFactory;
import android.view.View;

import com.obvetro.retouch.R;

import org.junit.Test;

import app.data.RetouchDao;

import server.WithServer;

public class RepairGenderActivityTest extends WithServer {

    /** The gender screen sends the photo with a face and shows the changed picture. */
    @Test
    public void genderChangeShowsTheResult() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        RepairGenderActivity screen = EffectScreens.editor(app, 8, RepairGenderActivity.class);
        screen.findViewById(R.id.bt_repair).performClick();
        waitFor("the changed picture", () -> screen.repairedPath != null);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.ctl_repair_finish).getVisibility());
        assertNotNull(BitmapFactory.decodeFile(screen.repairedPath));
    }

    /** A VIP back from the pay page, the result having come as a path, gets a history record. */
    @Test
    public void vipBackFromPayPageRecordsTheResult() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        RepairGenderActivity screen = EffectScreens.editor(app, 8, RepairGenderActivity.class);
        screen.findViewById(R.id.bt_repair).performClick();
        waitFor("the changed picture", () -> screen.repairedPath != null);
        String[] path = {screen.repairedPath};
        // The count is taken before the simulated return, so the assertion measures only the row
        // the callback adds and not any row already written for this path.
        long before = DatabaseUtils.queryNumEntries(RetouchDao.getInstance().database, "REPAIRED_PIC", "path=?", path);

        // The callback is invoked directly with the screen's own TO_PAY request code and a null
        // data intent, standing in for the pay page finishing.
        screen.onActivityResult(screen.TO_PAY, Activity.RESULT_OK, null);

        assertEquals(before + 1, DatabaseUtils.queryNumEntries(RetouchDao.getInstance().database, "REPAIRED_PIC", "path=?", path));
    }
}
