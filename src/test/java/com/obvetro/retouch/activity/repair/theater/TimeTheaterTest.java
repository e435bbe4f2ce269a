package com.obvetro.retouch.activity.repair.theater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obvetro.retouch.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.WithServer;

/**
 * The time theater page (nothing opens it) shows its title and closes from the top bar.
 */
public class TimeTheaterTest extends WithServer {

    @Test
    public void theaterOpensAndCloses() {
        TimeTheaterActivity theater = Robolectric.buildActivity(TimeTheaterActivity.class).setup().get();
        assertEquals("时光剧场", ((TextView) theater.findViewById(R.id.tv_title)).getText().toString());
        theater.findViewById(R.id.ctl_top_right).performClick();
        assertTrue(theater.isFinishing());
    }
}
