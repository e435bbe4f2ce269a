package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.cartoon.CustomCartoonActivity;
import com.obvetro.retouch.activity.repair.cartoon.HistoryNewCartoonPaintingsActivity;
import com.obvetro.retouch.activity.repair.cartoon.RepairNewCartoonActivity;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;

import app.data.RetouchDao;
import server.WithServer;

public class RepairNewCartoonActivityTest extends WithServer {

    /** J53: a look-alike cartoon style makes the pictures and opens them in the history viewer; so does a typed prompt on the custom page. */
    @Test
    public void cartoonStyleMakesThePictures() throws Exception {
        RunningApp app = RunningApp.launch();
        P4Screens.vip(app, server, 0);
        RepairNewCartoonActivity screen = P4Screens.editor(app, 38, RepairNewCartoonActivity.class);
        waitFor("the cartoon styles", () -> screen.selectedModel != null && screen.selectedModel.title != null);
        assertEquals("动漫少女", screen.selectedModel.title);

        screen.findViewById(R.id.bt_repair).performClick();
        waitFor("the pictures", () -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryNewCartoonPaintingsActivity.class.getName(), result.getComponent().getClassName());
        RepairedPIC pic = (RepairedPIC) result.getSerializableExtra("extra_pic_bean");
        assertNotNull(BitmapFactory.decodeFile(pic.getPath()));
        assertEquals(pic.getPath(), RetouchDao.getInstance().queryRepairedPicsByType(38, 0).get(0).getPath());

        // 自定义: the custom page opens on the server's templates and paints a typed prompt
        ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.rey_item)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_custom).performClick();
        CustomCartoonActivity custom = RunningApp.next(screen, CustomCartoonActivity.class);
        waitFor("the templates", () -> custom.videoConfigs.size() == 3);
        custom.describeInput.setText("戴眼镜的短发男孩");
        custom.findViewById(R.id.cl_start).performClick();
        waitFor("the picture", () -> shadowOf(custom).peekNextStartedActivity() != null);
        assertEquals(HistoryNewCartoonPaintingsActivity.class.getName(), shadowOf(custom).getNextStartedActivity().getComponent().getClassName());
    }
}
