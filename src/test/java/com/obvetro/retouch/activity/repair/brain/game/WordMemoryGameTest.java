/*
 * Plays the word memory game through its two buttons. The first word is new, so newButton scores
 * 1. For the second word, the test clicks whichever button does not match isRepeat. That is
 * expected to end the game with a dialog and a stored best of 1 under word_memory.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.WordMemoryDifficultyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.task.WordMemoryPage;
import app.util.BrainGameScores;
import server.WithServer;

public class WordMemoryGameTest extends WithServer {

    /** A right "new" answer scores, a wrong answer ends the game and keeps the score. */
    @Test
    public void rightAnswerScoresWrongAnswerEndsAndStores() {
        WordMemoryDifficultyActivity difficulty = Robolectric.buildActivity(WordMemoryDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        // No idle follows the start click here, so the started intent is read right after it.
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(WordMemoryGameActivity.class.getName(), start.getComponent().getClassName());

        WordMemoryGameActivity game = Robolectric.buildActivity(WordMemoryGameActivity.class, start).setup().get();
        // The presenter is cast to WordMemoryPage so its isRepeat and running flags can be read.
        WordMemoryPage page = (WordMemoryPage) game.presenter;
        // The first word cannot have been seen before, so isRepeat starts false.
        assertFalse(page.isRepeat);
        game.newButton.performClick();
        // The 300 ms idle lets the score update and the next word appear before isRepeat is read
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("1", game.scoreText.getText().toString());

        (page.isRepeat ? game.newButton : game.seenButton).performClick();
        // The click above picks the wrong button on purpose: newButton for a repeated word,
        // seenButton for a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // running going false, together with a dialog, marks the end of the game.
        assertFalse(page.running);
        assertNotNull(ShadowDialog.getLatestDialog());
        // The score of 1 from before the wrong answer is the one kept.
        assertEquals(1, BrainGameScores.bestScore(game, "word_memory"));
    }
}
