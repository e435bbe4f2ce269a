package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.ColorReactionDifficultyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.task.CountdownPresenter;
import app.util.BrainGameScores;
import server.WithServer;

public class ColorReactionGameTest extends WithServer {

    /**
     * Start from the difficulty screen, answer one question right; at the end the result shows
     * this round, the best and the (truncated) average over every stored round, this one included.
     */
    @Test
    public void rightAnswerIsScoredAndStoredAtTheEnd() {
        BrainGameScores.saveScore(RuntimeEnvironment.getApplication(), 30, "color_reaction");
        BrainGameScores.saveScore(RuntimeEnvironment.getApplication(), 51, "color_reaction");
        ColorReactionDifficultyActivity difficulty = Robolectric.buildActivity(ColorReactionDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(ColorReactionGameActivity.class.getName(), start.getComponent().getClassName());

        ColorReactionGameActivity game = play(start);
        game.optionButtons[game.answerIndex].performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("10", game.scoreText.getText().toString());
        endRound(game);

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) result.findViewById(R.id.final_score_text)).getText().toString());
        assertEquals("51", ((TextView) result.findViewById(R.id.best_score_text)).getText().toString());
        // (30 + 51 + 10) / 3 = 30.33 → 30
        assertEquals("30", ((TextView) result.findViewById(R.id.avg_score_text)).getText().toString());
    }

    /** A wrong answer or a question left past its 4 s costs 5 points, never going below zero. */
    @Test
    public void wrongAnswerAndTimeOutCostFivePointsButNeverGoBelowZero() {
        ColorReactionGameActivity game = play(new Intent());
        game.optionButtons[wrongOption(game)].performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, ((CountdownPresenter) game.presenter).remainingSeconds);

        game.optionButtons[game.answerIndex].performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("10", game.scoreText.getText().toString());
        // wall time, as the round clock (endRound): the question was shown 4 s ago
        ((CountdownPresenter) game.presenter).segmentStart -= 4000L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("5", game.scoreText.getText().toString());
        game.optionButtons[wrongOption(game)].performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("0", game.scoreText.getText().toString());
    }

    private static ColorReactionGameActivity play(Intent intent) {
        ColorReactionGameActivity game = Robolectric.buildActivity(ColorReactionGameActivity.class, intent).setup().get();
        // 3-2-1 countdown, then the first question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        return game;
    }

    private static int wrongOption(ColorReactionGameActivity game) {
        return (game.answerIndex + 1) % game.optionButtons.length;
    }

    private static void endRound(ColorReactionGameActivity game) {
        // The round clock is wall time (Robolectric does not move System.currentTimeMillis), so
        // the round's start is moved a minute back.
        ((CountdownPresenter) game.presenter).totalElapsed -= 60_000L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
