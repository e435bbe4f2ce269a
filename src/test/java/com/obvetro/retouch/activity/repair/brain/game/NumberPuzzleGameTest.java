/*
 * Checks the number puzzle game. The test idles a second at a time until two filled cells sum to
 * 10, then clicks both. After the 300 ms clearing delay it expects a score of 10 and the first
 * cell empty. It then cuts the CountdownTimer's limit to one second so the round ends within the
 * next 1.1 s of idling. Finally it reads back a stored best of 10.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.NumberPuzzleDifficultyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.task.CountdownTimer;
import app.util.BrainGameScores;
import server.WithServer;

public class NumberPuzzleGameTest extends WithServer {

    /** Two tiles that add up to 10 clear and score 10; the score is kept when time is up. */
    @Test
    public void pairOfTenScoresAndRoundIsStored() {
        NumberPuzzleDifficultyActivity difficulty = Robolectric.buildActivity(NumberPuzzleDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        // No idle follows the start click here, so the started intent is read right after it.
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(NumberPuzzleGameActivity.class.getName(), start.getComponent().getClassName());

        NumberPuzzleGameActivity game = Robolectric.buildActivity(NumberPuzzleGameActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        CountdownTimer timer = (CountdownTimer) game.presenter;
        NumberPuzzleGameActivity.Cell[] pair = null;
        // Cells fill as time passes, so the loop keeps moving the clock on by a second until a
        // pair exists.
        while (pair == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            pair = findPair(game);
        }
        pair[0].cellView.performClick();
        pair[1].cellView.performClick();
        // the pair clears 300 ms after the tap; a new number may land on its cells any time later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // elapsed is the CountdownTimer field the score is read from, and one cleared pair puts it
        // at 10.
        assertEquals(10, timer.elapsed);
        assertEquals("10", game.scoreText.getText().toString());
        assertFalse(pair[0].filled);

        // A limit of 1 second is already used up, so the next tick ends the round and the 1100 ms
        // idle gives it room to run.
        timer.limitSeconds = 1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(timer.running);
        assertEquals(10, BrainGameScores.bestScore(game, "number_puzzle"));
    }

    /**
     * Tries every ordered pair of distinct filled cells and returns the first whose values add to
     * 10, such as 3 and 7. A cell never pairs with itself, so a single 5 is no match, and null
     * means no pair exists yet.
     */
    private static NumberPuzzleGameActivity.Cell[] findPair(NumberPuzzleGameActivity game) {
        for (NumberPuzzleGameActivity.Cell a : game.cells) {
            for (NumberPuzzleGameActivity.Cell b : game.cells) {
                if (a != b && a.filled && b.filled && a.value + b.value == 10) {
                    return new NumberPuzzleGameActivity.Cell[]{a, b};
                }
            }
        }
        return null;
    }
}
