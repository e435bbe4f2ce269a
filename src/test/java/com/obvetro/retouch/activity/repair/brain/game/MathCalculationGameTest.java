/*
 * Checks the math game's scoring. answer() picks whichever of the four option cards is right or
 * wrong by parsing its text against correctAnswer. That lets the test steer the score through 10,
 * 5 and 0 and back to 10. A one-second idle follows each answer so the next question can be set
 * up. Finally the test moves the CountdownTimer2 start time back a minute and reads a stored best
 * of 10.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.MathCalculationDifficultyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.task.CountdownTimer2;
import app.util.BrainGameScores;
import server.WithServer;

public class MathCalculationGameTest extends WithServer {

    /** A right answer adds 10, a wrong one takes 5 (not below 0), the score is kept. */
    @Test
    public void answersAreScoredAndRoundIsStored() {
        MathCalculationDifficultyActivity difficulty = Robolectric.buildActivity(MathCalculationDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(MathCalculationGameActivity.class.getName(), start.getComponent().getClassName());

        MathCalculationGameActivity game = Robolectric.buildActivity(MathCalculationGameActivity.class, start).setup().get();
        // The 3.5 s idle lets the game's opening wait pass so the option cards hold a question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        CountdownTimer2 timer = (CountdownTimer2) game.presenter;
        answer(game, true);
        // The click is handled at once, so count is 10 with no idle in between.
        assertEquals(10, timer.count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        answer(game, false);
        // 10 - 5 = 5.
        assertEquals(5, timer.count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        answer(game, false);
        // 5 - 5 reaches 0.
        assertEquals(0, timer.count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        answer(game, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // 0 + 10 shows as "10" once the 400 ms idle has let the display update.
        assertEquals("10", game.scoreText.getText().toString());

        // The round clock is wall time, so the test moves the round's start a minute back.
        timer.startTime -= 60_000L;
        // The 200 ms idle gives the timer a tick to see the minute has passed and store the score
        // of 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(10, BrainGameScores.bestScore(game, "math_calculation"));
    }

    /**
     * Scans the four cards in order. It clicks the first one whose parsed number equals
     * correctAnswer when right is true, or differs from it when right is false. parseInt throws if
     * a text is not a whole number, and the AssertionError fails the test when no card fits.
     */
    private static void answer(MathCalculationGameActivity game, boolean right) {
        for (int i = 0; i < 4; i++) {
            boolean isRight = Integer.parseInt(game.answerTexts[i].getText().toString()) == game.correctAnswer;
            if (isRight == right) {
                game.answerCards[i].performClick();
                return;
            }
        }
        throw new AssertionError("no such option");
    }
}
