package com.obvetro.retouch.activity.repair.interest;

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
 * J64: a fun test ("what were you in a former life") made from the user's photo: the template
 * costs 10 coins, which the user has; the AI server draws the picture, it goes into the history
 * table and the result screen shows it.
 */
public class InterestPictureTest extends WithServer {

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void funTestOnMyPhotoIsSavedAsResult() throws Exception {
        RunningApp app = RunningApp.launch();
        server.setDiamonds(app.userId(), 10);
        server.user(app.userId()).addProperty("phoneNumber", "13800000000");
        app.refreshUser();
        InterestPictureTemplateActivity templates = app.open(60, InterestPictureTemplateActivity.class);
        waitFor("the templates", () -> templates.templateAdapter.getItemCount() > 0);
        layout(templates.getWindow().getDecorView());
        templates.templateRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();

        InterestPictureSwipeActivity swipe = next(templates, InterestPictureSwipeActivity.class);
        layout(swipe.getWindow().getDecorView());
        swipe.findViewById(R.id.cl_make).performClick();
        PickPhoto.fromAlbum(swipe);

        NewInterestPictureActivity make = next(swipe, NewInterestPictureActivity.class);
        assertEquals(10, make.costPoints);
        make.findViewById(R.id.cl_start).performClick();
        waitFor("the result", () -> shadowOf(make).peekNextStartedActivity() != null);
        Intent result = shadowOf(make).getNextStartedActivity();
        assertEquals(InterestPictureResultActivity.class.getName(), result.getComponent().getClassName());
        RepairedPIC pic = RetouchDao.getInstance().queryRepairedPicsByType(60, 0).get(0);
        assertEquals(1, pic.getState());
        assertTrue(new File(pic.getPath()).length() > 0);
    }
}
