/*
 * Tests the mark trace game. The first screen shows a symbol, and clicking that screen's third
 * child moves the game on. After that, the game's correct answer must be the symbol shown first.
 * pick clicks the choice whose resource id matches, so the test scores with the correct id and
 * loses the point with a different one. It then scores again, ages startTime by a minute and reads
 * back a stored best of 1.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.MarkTraceDifficultyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.util.BrainGameScores;
import server.WithServer;

public class MarkTraceGameTest extends WithServer {

    /** Picking the previous symbol scores, a wrong pick costs a point, the score is kept. */
    @Test
    public void previousSymbolScoresAndRoundIsStored() {
        MarkTraceDifficultyActivity difficulty = Robolectric.buildActivity(MarkTraceDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(MarkTraceGameActivity.class.getName(), start.getComponent().getClassName());

        MarkTraceGameActivity game = Robolectric.buildActivity(MarkTraceGameActivity.class, start).setup().get();
        // idle() runs only the tasks due now, unlike the timed idles used after it.
        shadowOf(Looper.getMainLooper()).idle();
        // The first symbol is recorded before moving on, because the game's answer after the click
        // is expected to be this value.
        int first = game.currentSymbolResId;
        // The game container's child 0 is the current screen, and that screen's child at index 2
        // is the view that advances past the first symbol.
        ViewGroup screen = (ViewGroup) game.gameContainer.getChildAt(0);
        screen.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(first, game.correctResId);

        pick(game, game.correctResId);
        assertEquals(1, game.score);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        int wrong = 0;
        // Scans from index 0 to the first choice whose id is not the correct symbol.
        while (game.choiceResIds.get(wrong) == game.correctResId) {
            wrong++;
        }
        pick(game, game.choiceResIds.get(wrong));
        // 1 minus the 1-point cost gives 0.
        assertEquals(0, game.score);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        pick(game, game.correctResId);
        // 0 plus 1 point shows as "1".
        assertEquals("1", game.scoreText.getText().toString());

        // The round clock is wall time, so the test moves the round's start a minute back.
        game.startTime -= 60_000L;
        // The 200 ms idle gives the game a tick to see the minute has passed and store the score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, BrainGameScores.bestScore(game, "mark_trace"));
    }

    /**
     * A choice's child index in choiceContainer equals its id's index in choiceResIds, so indexOf
     * maps an id to the view to click.
     */
    private static void pick(MarkTraceGameActivity game, int resId) {
        game.choiceContainer.getChildAt(game.choiceResIds.indexOf(resId)).performClick();
    }
}
