/*
 * Plays the Schulte grid to the end. cell() finds each grid child by the number in its first
 * TextView. The test first clicks 2 to show that an out-of-order tap leaves nextNumber at 1. It
 * then clicks 1 to cellCount in order with 500 ms between taps. At the end it expects the game
 * stopped and, in SchulteGridPrefs, a positive best_time and a leaderboard JSON array of one
 * entry.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import server.WithServer;

public class SchulteGridGameTest extends WithServer {

    /** Numbers tapped in order finish the grid; time and score go to the leaderboard. */
    @Test
    public void numbersInOrderFinishAndLeaderboardIsStored() throws Exception {
        SchulteGridDifficultyActivity difficulty = Robolectric.buildActivity(SchulteGridDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(SchulteGridGameActivity.class.getName(), start.getComponent().getClassName());

        // No idle follows the build, so the grid is expected to be filled right after setup.
        SchulteGridGameActivity game = Robolectric.buildActivity(SchulteGridGameActivity.class, start).setup().get();
        ViewGroup grid = game.gridLayout;
        // 2 is not the next number, so nextNumber stays at 1.
        cell(grid, 2).performClick();
        assertEquals(1, game.nextNumber);
        for (int n = 1; n <= game.cellCount; n++) {
            // 500 ms of looper time passes before each tap; for example, 25 cells take 12.5 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            cell(grid, n).performClick();
        }
        // Tapping the last number in order ends the game, so running is false.
        assertFalse(game.running);
        Context prefs = game;
        // getFloat falls back to 0f, so a missing best_time fails the check for a value above 0.
        assertTrue(prefs.getSharedPreferences("SchulteGridPrefs", Context.MODE_PRIVATE).getFloat("best_time", 0f) > 0f);
        // The leaderboard is a JSON string, and "[]" stands in when it is missing, which gives
        // length 0.
        JSONArray board = new JSONArray(prefs.getSharedPreferences("SchulteGridPrefs", Context.MODE_PRIVATE).getString("leaderboard", "[]"));
        assertEquals(1, board.length());
    }

    /**
     * Each grid child is a ViewGroup whose child 0 is a TextView showing its number. The child
     * whose text equals number is returned, and no match fails the test.
     */
    private static View cell(ViewGroup grid, int number) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup c = (ViewGroup) grid.getChildAt(i);
            if (((TextView) c.getChildAt(0)).getText().toString().equals(String.valueOf(number))) {
                return c;
            }
        }
        throw new AssertionError("no cell " + number);
    }
}
