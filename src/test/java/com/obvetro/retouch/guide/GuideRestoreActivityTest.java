/*
 * Opens the guide through its full create-to-resume setup and checks the shown flag. It then moves
 * the paused main looper's clock two seconds so the pager's timed step runs once. Next is clicked
 * until the pager stands at index 3, then once more to leave. The started intent and the guide's
 * finishing state are read from Robolectric's shadows.
 */
package com.obvetro.retouch.guide;

import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.guide.restore.GuideRestoreActivity;

import com.obvetro.retouch.FreshPhone;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.util.SharedPrefsHelper;
import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-run guide pages on its own every 2 s, and "next" on the last page opens the main
 * screen as a first install.
 */
public class GuideRestoreActivityTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.installed();

    @Test
    public void nextThroughTheFourPagesOpensTheMainScreenAsFirstInstall() {
        GuideRestoreActivity guide = Robolectric.buildActivity(GuideRestoreActivity.class).setup().get();
        // The default is false, so this passes only if opening the guide stored true under the
        // key.
        assertTrue((Boolean) SharedPrefsHelper.getValue(false, "GUIDE_ISSHOW"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, guide.pager.getCurrentItem());

        for (int i = 0; i < 3; i++) {
            guide.findViewById(R.id.tv_next).performClick();
        }
        assertEquals(3, guide.pager.getCurrentItem());
        guide.findViewById(R.id.tv_next).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_is_first_install", false));
        // The guide finishes itself once it hands over to the main screen.
        assertTrue(guide.isFinishing());
    }
}
