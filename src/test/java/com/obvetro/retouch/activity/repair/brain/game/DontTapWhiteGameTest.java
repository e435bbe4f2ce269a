/*
 * Drives one round of the don't-tap-white game through Robolectric. The difficulty screen's start
 * button launches the game activity. After the game's opening wait, the test clicks the target
 * tile of the last row and checks that the presenter's count and the score text agree. It then
 * pushes the presenter's start time back a minute so the next main-looper tick ends the round.
 * Finally it reads the stored best score back through BrainGameScores.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.task.TimerTask2;
import app.util.BrainGameScores;
import server.WithServer;

public class DontTapWhiteGameTest extends WithServer {

    /** Tapping a black tile scores; the round's score is kept when the minute is up. */
    @Test
    public void blackTileScoresAndRoundIsStored() {
        DontTapWhiteDifficultyActivity difficulty = Robolectric.buildActivity(DontTapWhiteDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The 300 ms idle lets whatever the start click posts to the main looper run before the
        // started intent is read.
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(DontTapWhiteGameActivity.class.getName(), start.getComponent().getClassName());

        DontTapWhiteGameActivity game = Robolectric.buildActivity(DontTapWhiteGameActivity.class, start).setup().get();
        // 3.5 s of looper time must pass before the presenter's running flag is expected to be
        // true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        TimerTask2 timer = (TimerTask2) game.presenter;
        assertTrue(timer.running);
        // The last entry in rows is the one played, and targetIndex picks which child of its
        // layout is the tile to click.
        DontTapWhiteGameActivity.GameRow row = game.rows.get(game.rows.size() - 1);
        row.rowLayout.getChildAt(row.targetIndex).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // count is the field the score is read from, and it must match scoreText exactly; for
        // example, a count of 1 must show as "1".
        int scored = timer.count;
        assertTrue(scored > 0);
        assertEquals(String.valueOf(scored), game.scoreText.getText().toString());

        // The round clock is wall time, so the test moves the round's start a minute back.
        timer.startTime -= 60_000L;
        // The 200 ms idle gives the presenter a tick to see the minute is up and store the score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // bestScore is read under the key dont_tap_white and equals the round's count only if
        // ending the round stored it.
        assertEquals(scored, BrainGameScores.bestScore(game, "dont_tap_white"));
    }
}
