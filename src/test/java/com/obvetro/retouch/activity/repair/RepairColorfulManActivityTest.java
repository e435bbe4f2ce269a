package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.HistoryPaintingsActivity;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;

import app.data.RetouchDao;

import server.WithServer;

public class RepairColorfulManActivityTest extends WithServer {

    /** A VIP with no coins draws a comic of "海边的女孩"; returns once the viewer is started. */
    RepairColorfulManActivity drawComic() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        RepairColorfulManActivity screen = EffectScreens.editor(app, 24, RepairColorfulManActivity.class);
        ((EditText) screen.findViewById(R.id.et_senior_msg)).setText("海边的女孩");
        screen.findViewById(R.id.bt_repair).performClick();
        waitFor("the comic", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return screen;
    }

    /** An AI comic is drawn from the description (polled until done) and opened in the viewer. */
    @Test
    public void descriptionBecomesAComic() throws Exception {
        RepairColorfulManActivity screen = drawComic();

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryPaintingsActivity.class.getName(), result.getComponent().getClassName());
        RepairedPIC pic = (RepairedPIC) result.getSerializableExtra("extra_pic_bean");
        assertEquals("海边的女孩，二次元", pic.getDescribe());
        assertNotNull(BitmapFactory.decodeFile(pic.getPath()));
    }

    /** A second comic that fails to submit leaves the first comic's stored result as it was. */
    @Test
    public void failedSubmitKeepsTheEarlierComic() throws Exception {
        RepairColorfulManActivity screen = drawComic();
        String first = screen.taskId;

        server.setDown("/Text_to_image/", true);
        screen.findViewById(R.id.bt_repair).performClick();
        waitFor("the failure", () -> !screen.loadingDialog.dialog.isShowing());

        Cursor row = RetouchDao.getInstance().database.query("REPAIRED_PIC", new String[]{"PaintingsStatus"}, "PaintingsId=?", new String[]{first}, null, null, null);
        row.moveToFirst();
        assertEquals("SUCCESS", row.getString(0));
        row.close();
    }
}
