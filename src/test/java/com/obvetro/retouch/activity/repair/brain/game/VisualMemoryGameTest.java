/*
 * Plays the visual memory game. After 3.5 s three cells are highlighted, and after another 3.2 s
 * they are clicked back. That is expected to show a score of 1 and move to level 2 with four
 * cells. After a further 3.2 s the first grid index that is not highlighted is clicked. That is
 * expected to end the game and store a best of 1.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.VisualMemoryDifficultyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.util.BrainGameScores;
import server.WithServer;

public class VisualMemoryGameTest extends WithServer {

    /** The shown cells tapped back pass the level; a wrong cell ends the game and keeps the score. */
    @Test
    public void patternPassesLevelWrongCellEndsAndStores() {
        VisualMemoryDifficultyActivity difficulty = Robolectric.buildActivity(VisualMemoryDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        // No idle follows the start click here, so the started intent is read right after it.
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(VisualMemoryGameActivity.class.getName(), start.getComponent().getClassName());

        VisualMemoryGameActivity game = Robolectric.buildActivity(VisualMemoryGameActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // The first level highlights 3 cells.
        assertEquals(3, game.highlightedCells.size());
        // The 3.2 s idle waits out the display so the cells take clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        // The set is copied to an array first, so the clicks do not iterate the live
        // highlightedCells.
        for (int index : game.highlightedCells.toArray(new Integer[0])) {
            game.gridLayout.getChildAt(index).performClick();
        }
        // One passed level shows as "1".
        assertEquals("1", game.scoreText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, game.level);
        // Level 2 highlights one more cell, 4.
        assertEquals(4, game.highlightedCells.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        int wrong = 0;
        // Walks from index 0 to the first cell not in the pattern; with 4 cells highlighted, that
        // is at most index 4.
        while (game.highlightedCells.contains(wrong)) {
            wrong++;
        }
        game.gridLayout.getChildAt(wrong).performClick();
        // 900 ms lets the game end and store its score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(game.gameActive);
        assertEquals(1, BrainGameScores.bestScore(game, "visual_memory"));
    }
}
