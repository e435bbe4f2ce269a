package com.obvetro.retouch.activity.repair.update;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.PickPhoto;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;

import java.io.File;

import app.data.RetouchDao;
import server.WithServer;

/**
 * A template of "AI modify picture" applied to the user's photo: the picture is made by the
 * AI server, kept in the history table and shown on the result screen. The template costs 10
 * coins, which the user has (the AI server takes them).
 */
public class UpdatePictureTest extends WithServer {

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static void click(RecyclerView list, int position) {
        layout(list.getRootView());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void templateAppliedToMyPhotoIsSavedAsResult() throws Exception {
        RunningApp app = RunningApp.launch();
        server.setDiamonds(app.userId(), 10);
        server.user(app.userId()).addProperty("phoneNumber", "13800000000");
        app.refreshUser();
        UpdatePictureTemplateActivity templates = app.open(48, UpdatePictureTemplateActivity.class);
        // the grid shows them once loaded (a list filled during a layout pass stayed empty)
        waitFor("the templates shown", () -> templates.templateRecycler.getChildCount() > 0);
        click(templates.templateRecycler, 0);

        UpdatePictureSwipeActivity swipe = next(templates, UpdatePictureSwipeActivity.class);
        layout(swipe.getWindow().getDecorView());
        swipe.findViewById(R.id.cl_make).performClick();
        PickPhoto.fromAlbum(swipe);

        UpdatePictureMakeActivity make = next(swipe, UpdatePictureMakeActivity.class);
        waitFor("the template's cost", () -> make.costRestoreCoins == 10);
        make.findViewById(R.id.cl_start).performClick();
        waitFor("the result", () -> shadowOf(make).peekNextStartedActivity() != null);
        Intent result = next(make, UpdatePictureResultActivity.class).getIntent();
        RepairedPIC pic = RetouchDao.getInstance().queryRepairedPicById(((RepairedPIC) result.getSerializableExtra("extra_pic_bean")).getId());
        assertTrue(new File(pic.getPath()).length() > 0);
        assertEquals("AI改图", pic.getTitle());
    }
}
