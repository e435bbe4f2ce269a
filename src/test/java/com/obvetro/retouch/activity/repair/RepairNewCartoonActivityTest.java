/*
 * Tests the cartoon style screens. The first test waits for the default style loaded from the
 * server, makes the pictures and checks the history-viewer intent, its image file and the type-38
 * record. It then opens the custom page from the first list item and paints a typed prompt. The
 * second builds the history viewer directly from a hand-made record holding one picture, for a VIP
 * user logged in through the restore-test helpers. It then taps through to sharing and expects the
 * missing-picture toast.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.cartoon.CustomCartoonActivity;
import com.obvetro.retouch.activity.repair.cartoon.HistoryNewCartoonPaintingsActivity;
import com.obvetro.retouch.activity.repair.cartoon.RepairNewCartoonActivity;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.data.RetouchDao;
import server.WithServer;

public class RepairNewCartoonActivityTest extends WithServer {

    /** A look-alike cartoon style makes the pictures and opens them in the history viewer; so does a typed prompt on the custom page. */
    @Test
    public void cartoonStyleMakesThePictures() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        RepairNewCartoonActivity screen = EffectScreens.editor(app, 38, RepairNewCartoonActivity.class);
        // Both the selected model and its title must be present before the default style's name
        // can be compared.
        waitFor("the cartoon styles", () -> screen.selectedModel != null && screen.selectedModel.title != null);
        assertEquals("动漫少女", screen.selectedModel.title);

        screen.findViewById(R.id.bt_repair).performClick();
        // The wait peeks, so the started intent stays queued for getNextStartedActivity below.
        waitFor("the pictures", () -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryNewCartoonPaintingsActivity.class.getName(), result.getComponent().getClassName());
        RepairedPIC pic = (RepairedPIC) result.getSerializableExtra("extra_pic_bean");
        assertNotNull(BitmapFactory.decodeFile(pic.getPath()));
        // The viewer's picture and the first type-38 record from the DAO must share a path.
        assertEquals(pic.getPath(), RetouchDao.getInstance().queryRepairedPicsByType(38, 0).get(0).getPath());

        // 自定义: the custom page opens on the server's templates and paints a typed prompt
        ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.rey_item)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_custom).performClick();
        CustomCartoonActivity custom = RunningApp.next(screen, CustomCartoonActivity.class);
        // The custom page must hold exactly three templates from the server before a prompt is
        // typed.
        waitFor("the templates", () -> custom.videoConfigs.size() == 3);
        custom.describeInput.setText("戴眼镜的短发男孩");
        custom.findViewById(R.id.cl_start).performClick();
        waitFor("the picture", () -> shadowOf(custom).peekNextStartedActivity() != null);
        assertEquals(HistoryNewCartoonPaintingsActivity.class.getName(), shadowOf(custom).getNextStartedActivity().getComponent().getClassName());
    }

    /** A record with one picture: sharing from the fourth tab says the picture is missing. */
    @Test
    public void shareFromATabWithoutAPictureSaysItIsMissing() throws Exception {
        // This test sets up its own VIP user and login instead of using RunningApp and
        // EffectScreens, and builds the viewer without any server task.
        server.setVip("p4-cartoon-share", true);
        RestoreScanTest.loginAs("p4-cartoon-share");
        RepairedPIC.PicDetail detail = new RepairedPIC.PicDetail();
        detail.setPath(RestoreScanTest.photo("cartoon-one.jpg"));
        ArrayList<RepairedPIC.PicDetail> details = new ArrayList<>();
        details.add(detail);
        RepairedPIC pic = new RepairedPIC();
        pic.setType(38);
        pic.setParms("{\"title\":\"动漫少女\"}");
        // The record carries a single PicDetail, so only one picture path exists for the viewer's
        // tabs.
        pic.setPicDetails(details);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryNewCartoonPaintingsActivity.class).putExtra("extra_pic_bean", pic);
        HistoryNewCartoonPaintingsActivity screen = Robolectric.buildActivity(HistoryNewCartoonPaintingsActivity.class, intent).setup().get();
        screen.findViewById(R.id.fl_d).performClick();
        screen.findViewById(R.id.fl_shape).performClick();
        // Idling the main looper runs the work the share tap posted, so the toast exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.customtoast_pic_not_exist), ShadowToast.getTextOfLatestToast());
    }
}
