/*
 * Checks the number memory game's rounds. The first test starts from the difficulty screen and
 * reads the three digits shown. It waits for the presenter's checked flag, types the digits on the
 * number buttons, and expects a level and score of 3. The next sequence must hold 4 digits, and
 * after the round is aged it reads back a best of 3. The second test starts the game without an
 * intent and types a digit one off from the first. It expects the cross, a level of 0 and another
 * sequence of 3.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.NumberMemoryDifficultyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.task.NumberMemoryPresenter;
import app.util.BrainGameScores;
import server.WithServer;

public class NumberMemoryGameTest extends WithServer {

    /** The shown digits typed back score their length and the next round is one longer. */
    @Test
    public void recalledDigitsScoreAndRoundIsStored() {
        NumberMemoryDifficultyActivity difficulty = Robolectric.buildActivity(NumberMemoryDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(NumberMemoryGameActivity.class.getName(), start.getComponent().getClassName());

        NumberMemoryGameActivity game = Robolectric.buildActivity(NumberMemoryGameActivity.class, start).setup().get();
        // The presenter is taken before any idle so its fields can be watched as the rounds go by.
        NumberMemoryPresenter presenter = (NumberMemoryPresenter) game.presenter;
        // The display is read at 4.5 s, before the further 2 s after which the presenter is
        // expected to accept input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        String shown = game.numberDisplay.getText().toString();
        assertEquals(3, shown.length());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(presenter.checked);
        for (char c : shown.toCharArray()) {
            // c - '0' turns a digit character into its button index; for example, '7' clicks
            // numberButtons[7].
            game.numberButtons[c - '0'].performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // level holds the score, here the length of the recalled sequence, 3.
        assertEquals(3, presenter.level);
        assertEquals("3", game.scoreText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // After another 1.2 s the next sequence holds one more digit, 4.
        assertEquals(4, presenter.numbers.size());

        // The round clock is wall time, so the test moves the round's start a minute back.
        presenter.elapsedTime -= 60_000L;
        // The 200 ms idle gives the presenter a tick to see the minute has passed and store the
        // score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, BrainGameScores.bestScore(game, "number_memory"));
    }

    /** A wrong digit shows the cross and the next round keeps the same length and score. */
    @Test
    public void wrongDigitKeepsLengthAndScore() {
        // The game is built without the difficulty screen's intent, and still expects a 3-digit
        // sequence.
        NumberMemoryGameActivity game = Robolectric.buildActivity(NumberMemoryGameActivity.class).setup().get();
        NumberMemoryPresenter presenter = (NumberMemoryPresenter) game.presenter;
        // 6500 ms covers the same 4.5 s plus 2 s that the first test waits before typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        int first = (Integer) presenter.numbers.get(0);
        // (first + 1) % 10 always names a different digit, so the first press is wrong; for
        // example, 9 gives 0.
        game.numberButtons[(first + 1) % 10].performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("✗", game.resultText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // After a miss, level stays 0 and the sequence stays 3 digits long.
        assertEquals(0, presenter.level);
        assertEquals(3, presenter.numbers.size());
    }
}
