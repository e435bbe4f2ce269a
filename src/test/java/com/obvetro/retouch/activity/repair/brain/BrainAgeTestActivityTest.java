/*
 * Robolectric tests of the brain-age flow, each run with a freshly registered user and the test
 * server. The first test seeds the shared preferences so tasks 1 and 2 already count as done,
 * opens task 3, and plays it with two right answers. It then ends the round by shifting its clock
 * and checks the stored score. Pausing and resuming the test screen makes it store an age and open
 * the report, which a free user sees locked. The second test makes the user a member on the
 * server, reloads the user, and shares the report as an image.
 */
package com.obvetro.retouch.activity.repair.brain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import app.poster.UserLoader;
import app.task.CountdownPresenter;
import server.WithServer;

public class BrainAgeTestActivityTest extends WithServer {

    /**
     * The rule supplies the registered user whose id the member test flags on the server.
     */
    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    /** The last task finished stores the brain age and opens the report, locked for a free user. */
    @Test
    public void lastTaskStoresAgeAndOpensReport() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("brain_age_test", Context.MODE_PRIVATE);
        // Tasks 1 and 2 are marked completed and locked, with scores 60 and 70, so task 3 is the
        // only one still to play.
        prefs.edit().putBoolean("task1_completed", true).putBoolean("task1_locked", true).putInt("task1_score", 60)
                .putBoolean("task2_completed", true).putBoolean("task2_locked", true).putInt("task2_score", 70).apply();

        ActivityController<BrainAgeTestActivity> test = Robolectric.buildActivity(BrainAgeTestActivity.class).setup();
        test.get().findViewById(R.id.card_task3).performClick();
        Intent task3 = shadowOf(test.get()).getNextStartedActivity();
        assertEquals(ColorReactionGameActivity.class.getName(), task3.getComponent().getClassName());

        ColorReactionGameActivity game = Robolectric.buildActivity(ColorReactionGameActivity.class, task3).setup().get();
        // 3500 ms of fake time covers the countdown before the first question appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        for (int i = 0; i < 2; i++) {
            // answerIndex is the button that holds the right answer, and the 400 ms wait lets the
            // next question appear.
            game.optionButtons[game.answerIndex].performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        ((CountdownPresenter) game.presenter).totalElapsed -= 60_000L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Two right answers store a task 3 score of 80.
        assertEquals(80, prefs.getInt("task3_score", 0));

        // The test screen reacts on resume: with all three tasks stored, it writes brain_age (36
        // from scores 60, 70 and 80) and starts the report.
        test.pause().resume();
        int age = prefs.getInt("brain_age", -1);
        assertEquals(36, age);
        Intent report = shadowOf(test.get()).getNextStartedActivity();
        assertEquals(BrainAgeReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(age, report.getIntExtra("brain_age", 0));

        BrainAgeReportActivity shown = Robolectric.buildActivity(BrainAgeReportActivity.class, report).setup().get();
        // A free user gets "??" in place of the age, no share button, and the locked panel.
        assertEquals("??", ((TextView) shown.findViewById(R.id.brain_age_value)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_share).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.report_locked_container).getVisibility());
    }

    /** A member sees the age and can share the report; sharing saves it as an image first. */
    @Test
    public void memberSharesReportImage() {
        server.setVip(phone.user.getId(), true);
        // Calling run() directly reloads the user on this thread, so the app sees the membership
        // before the report is built.
        new UserLoader.FetchUserTask().run();
        Intent report = new Intent(RuntimeEnvironment.getApplication(), BrainAgeReportActivity.class).putExtra("brain_age", 36);
        BrainAgeReportActivity shown = Robolectric.buildActivity(BrainAgeReportActivity.class, report).setup().get();
        assertEquals("36", ((TextView) shown.findViewById(R.id.brain_age_value)).getText().toString());

        shown.findViewById(R.id.btn_share).performClick();
        // Idling the main looper lets the share click save the image and start the chooser.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // listFiles returns null if the images folder was never made, so the check needs exactly
        // one file that is not empty.
        File[] images = new File(shown.getCacheDir(), "images").listFiles();
        assertTrue(images != null && images.length == 1 && images[0].length() > 0);
    }
}
