/*
 * A Robolectric test of the chimpanzee game, started from its difficulty screen. The test taps
 * every target tile in order to pass the first board, then waits for the next board with five
 * targets. It taps them out of order and checks that play stops and a best score of 1 is saved.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.ChimpanzeeTestDifficultyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import server.WithServer;

public class ChimpanzeeTestGameTest extends WithServer {

    /** Tiles tapped in number order pass the board; an out-of-order tap ends and keeps the best. */
    @Test
    public void orderPassesBoardWrongTapEndsAndStores() {
        ChimpanzeeTestDifficultyActivity difficulty = Robolectric.buildActivity(ChimpanzeeTestDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(ChimpanzeeTestGameActivity.class.getName(), start.getComponent().getClassName());

        ChimpanzeeTestGameActivity game = Robolectric.buildActivity(ChimpanzeeTestGameActivity.class, start).setup().get();
        // The 2100 ms wait lets the board reach the point where taps count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The loop walks an array copy of targets, in number order, so taps that change the list
        // do not disturb it.
        for (int cell : game.targets.toArray(new Integer[0])) {
            game.grid.getChildAt(cell).performClick();
        }
        assertEquals(1, game.score);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After 600 ms the next board appears, with five targets.
        assertEquals(5, game.targets.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Tapping the second target first is out of order, which ends the game.
        game.grid.getChildAt(game.targets.get(1)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(game.playing);
        assertEquals(1, game.getSharedPreferences("ChimpanzeeTestPrefs", Context.MODE_PRIVATE).getInt("best_score", 0));
    }
}
