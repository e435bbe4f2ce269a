/*
 * Robolectric tests for the all-in-one video screen, run against the test server that WithServer
 * provides. open() gives every media source a fixed length, builds the activity, and runs the main
 * looper so the first loading starts. The first test logs in and polls until a template is
 * selected, laying out the mode list each time it has rows. It then checks the type and that save
 * starts the photo picker with a picture extra. The second test clears the selection by hand and
 * checks that save starts nothing.
 */
package com.obvetro.retouch.activity.repair.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicActivity;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import server.WithServer;

/**
 * The all-in-one video maker. It opens on time drawing: the server's templates fill the
 * lists, the first one is picked, and "make" opens the time-drawing photo picker with it.
 */
public class AllVideoTest extends WithServer {

    static AllVideoActivity open() {
        // The template's preview video plays on the screen; Robolectric's player needs its length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        AllVideoActivity activity = Robolectric.buildActivity(AllVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllVideoActivity.class)).setup().get();
        // Running the looper for 200 ms of fake time lets the work that setup posted run before
        // the activity is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /** Lays a list out so its first rows are bound. */
    static void layOut(View list) {
        // Exact specs of 1080 by 400 px give the RecyclerView a fixed size, so it can bind the
        // rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
    }

    @Test
    public void timeDrawingTemplatePickedAndMakeOpensThePhotoPicker() throws Exception {
        RestoreScanTest.loginAs("p3-video");
        AllVideoActivity activity = open();
        // The list may be missing or empty until the server's templates arrive, so it is laid out
        // only once its adapter has items.
        RestoreScanTest.until(() -> {
            View list = activity.contentLayout.findViewById(R.id.recyclerView_mode);
            if (list != null && ((RecyclerView) list).getAdapter() != null && ((RecyclerView) list).getAdapter().getItemCount() > 0) {
                layOut(list);
            }
            // Polling stops only when a template has been picked, which the screen does after its
            // rows are bound.
            return activity.selectedPic != null;
        });
        // The screen must still be on its opening type, 46, once a template is picked.
        assertEquals(46, activity.currentType);

        activity.findViewById(R.id.tv_save).performClick();
        // getNextStartedActivity removes the intent it returns, so each launch can be checked only
        // once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrilaTecSelectPicActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("EXTRA_PIC_BEAN"));
    }

    @Test
    public void makeDoesNothingBeforeATemplateIsPicked() throws Exception {
        RestoreScanTest.loginAs("p3-video");
        AllVideoActivity activity = open();
        // Setting the fields directly makes a missing template the only difference from the first
        // test, with the same type of 46.
        activity.selectedPic = null;
        activity.currentType = 46;
        activity.findViewById(R.id.tv_save).performClick();
        // Null means the click started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
