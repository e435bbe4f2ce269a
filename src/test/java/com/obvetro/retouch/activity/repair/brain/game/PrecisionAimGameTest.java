/*
 * Checks the precision aim game's hit and miss rules by sending ACTION_DOWN events straight to
 * aimView, one at the target's centre and one at (1, 1). The ReactionTimerPage's streak is read as
 * the score and goes 1, 0, 1. The round is then aged by taking a minute off accumulatedMs, so the
 * stored best of 1 can be read.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.PrecisionAimDifficultyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.task.ReactionTimerPage;
import app.util.BrainGameScores;
import server.WithServer;

public class PrecisionAimGameTest extends WithServer {

    /** A tap on the target scores, a tap beside it costs a point, the score is kept. */
    @Test
    public void hitScoresMissCostsAndRoundIsStored() {
        PrecisionAimDifficultyActivity difficulty = Robolectric.buildActivity(PrecisionAimDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(PrecisionAimGameActivity.class.getName(), start.getComponent().getClassName());

        PrecisionAimGameActivity game = Robolectric.buildActivity(PrecisionAimGameActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        ReactionTimerPage page = (ReactionTimerPage) game.presenter;
        // The target must be active after the 3.5 s idle, or the tap would not count as a hit.
        assertTrue(game.aimView.active);
        // centerX and centerY are the target's centre, the point most sure to hit.
        tap(game, game.aimView.centerX, game.aimView.centerY);
        // The touch is handled synchronously, so streak is 1 with no idle.
        assertEquals(1, page.streak);
        assertEquals("1", game.scoreText.getText().toString());

        // 300 ms passes so the target is active again before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(game.aimView.active);
        // (1, 1) is expected to be off the target, and a miss takes the streak from 1 to 0.
        tap(game, 1, 1);
        assertEquals(0, page.streak);
        // From 0, a hit gives 1 again.
        tap(game, game.aimView.centerX, game.aimView.centerY);
        assertEquals(1, page.streak);

        // The round clock is wall time, so the test moves the round's start a minute back.
        page.accumulatedMs -= 60_000L;
        // The 200 ms idle gives the page a tick to see the minute has passed and store the score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, BrainGameScores.bestScore(game, "precision_aim"));
    }

    /**
     * Builds a down event at (x, y) in aimView's coordinates with the current uptime and
     * dispatches it directly. Only the down is sent, with no up, and the event is recycled
     * afterwards.
     */
    private static void tap(PrecisionAimGameActivity game, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        game.aimView.dispatchTouchEvent(down);
        down.recycle();
    }
}
