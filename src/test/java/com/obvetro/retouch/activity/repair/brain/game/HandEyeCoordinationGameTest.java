/*
 * Plays the hand-eye coordination game with the choreographer paused, so the endless dot animator
 * moves only as play() advances the clock in 16 ms frames. The test pins both dot angles at 0 and
 * taps twice, and expects a score of 5 in the TimerPage count and the score text. It then sets
 * both angles to armLength and taps twice again. That is expected to stop the page and store a
 * best of 5 under hand_eye_coordination.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.HandEyeCoordinationDifficultyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.task.TimerPage;
import app.util.BrainGameScores;
import server.WithServer;

public class HandEyeCoordinationGameTest extends WithServer {

    /** Both dots stopped inside the ring score 5; dots stopped outside end the game and keep the score. */
    @Test
    public void dotsInsideScoreDotsOutsideEndAndStore() throws Exception {
        // The dots run on an endless animator: frames come one by one as the clock moves (play).
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, a frame fires only when the looper clock passes each 16
        // ms delay, so every idle step moves the animation by one frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        HandEyeCoordinationDifficultyActivity difficulty = Robolectric.buildActivity(HandEyeCoordinationDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        // No idle follows the start click here, so the started intent is read right after it.
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(HandEyeCoordinationGameActivity.class.getName(), start.getComponent().getClassName());

        HandEyeCoordinationGameActivity game = Robolectric.buildActivity(HandEyeCoordinationGameActivity.class, start).setup().get();
        play(3500);
        TimerPage page = (TimerPage) game.presenter;
        assertTrue(page.running);
        HandEyeCoordinationGameActivity.GameView view = game.gameView;
        // Angles of 0 are the position the test treats as inside the ring for both dots.
        view.dotAngleA = 0f;
        view.dotAngleB = 0f;
        // Two taps are sent, one per dot, and the count afterwards is expected to be exactly 5.
        tap(game);
        tap(game);
        play(200);
        assertEquals(5, page.count);
        assertEquals("5", game.scoreText.getText().toString());

        play(1000);
        // The view must still be running after the first pair of taps, or the second pair would
        // test nothing.
        assertTrue(view.running);
        // armLength is written into both angle fields as the position the test expects to fall
        // outside the ring.
        view.dotAngleA = view.armLength;
        view.dotAngleB = view.armLength;
        tap(game);
        tap(game);
        // 1200 ms of frames lets the game end and store its score before running is checked.
        play(1200);
        assertFalse(page.running);
        assertEquals(5, BrainGameScores.bestScore(game, "hand_eye_coordination"));
    }

    /**
     * Idles in 16 ms steps instead of one long idle, so each frame gets its own turn. ms is
     * rounded up to the next multiple of 16; for example, 200 runs 13 steps, which is 208 ms.
     */
    private static void play(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void tap(HandEyeCoordinationGameActivity game) {
        // The event carries the current uptime and is an ACTION_DOWN at (10, 10) with no matching
        // up. It is recycled back to the pool once dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        game.gameView.dispatchTouchEvent(down);
        down.recycle();
    }
}
