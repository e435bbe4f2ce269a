/*
 * Runs the portrait flow of function 37 end to end against the test server, as a VIP with a bound
 * phone. The user goes from the preview screen through the model catalogue to the making screen,
 * picks an album photo and starts. The test then checks that the history screen opened and that
 * the newest stored row of type 37 has state 1 and a non-empty first file. The layout helper gives
 * views a fixed size so that list items exist and can be tapped.
 */
package com.obvetro.retouch.activity.repair.portray;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.HistoryPaintingsActivity;
import com.obvetro.retouch.activity.repair.PickPhoto;
import com.obvetro.retouch.activity.repair.RepairPreviewActivity;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;

import java.io.File;

import app.data.RetouchDao;
import server.WithServer;

/**
 * A VIP's AI portrait in the style of a model from the catalogue: the AI server draws it, it
 * goes into the history table and the history screen opens.
 */
public class ProtrayTest extends WithServer {

    /**
     * RecyclerView only creates view holders during a layout pass, so without this
     * findViewHolderForAdapterPosition would return null; EXACTLY specs fix the size at 1080 by
     * 1920.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void portraitFromModelIsSavedToHistory() throws Exception {
        RunningApp app = RunningApp.launch();
        server.setVip(app.userId(), true);
        // The phone is set on the server's copy of the user, and refreshUser then runs after both
        // server changes.
        server.user(app.userId()).addProperty("phoneNumber", "13800000000");
        app.refreshUser();
        RepairPreviewActivity preview = app.open(37, RepairPreviewActivity.class);
        preview.findViewById(R.id.ctl_selectpic).performClick();
        ProtrayActivity models = next(preview, ProtrayActivity.class);
        // The catalogue arrives from the server, so the pager has no adapter until it loads.
        waitFor("the models", () -> models.viewPager.getAdapter() != null);
        layout(models.getWindow().getDecorView());
        RecyclerView grid = models.viewPager.findViewById(R.id.recyclerView);
        // The second pass runs after the grid was found, so its children are laid out and position
        // 1 has a holder.
        layout(models.getWindow().getDecorView());
        // Position 1 is the second model, whose title the next assert expects to be 职场.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv).performClick();

        ProtrayMakingActivity make = next(models, ProtrayMakingActivity.class);
        assertEquals("职场", make.model.title);
        make.findViewById(R.id.tv_start).performClick();
        PickPhoto.fromAlbum(make);
        // The same button is tapped before and after PickPhoto supplies a photo; only the second
        // tap has a photo to send.
        make.findViewById(R.id.tv_start).performClick();
        // Peek leaves the started intent in place for next to read.
        waitFor("the result", () -> shadowOf(make).peekNextStartedActivity() != null);
        assertFalse(next(make, HistoryPaintingsActivity.class).isFinishing());
        RepairedPIC pic = RetouchDao.getInstance().queryRepairedPicsByType(37, 0).get(0);
        assertEquals(1, pic.getState());
        // The stored path may hold several files joined by commas, and only the first one is
        // checked.
        assertTrue(new File(pic.getPath().split(",")[0]).length() > 0);
    }
}
