/*
 * Tests the formula game's scoring and its result message. The first test clicks every number card
 * with an add button between each pair, so the expression is the sum of the cards. It sets the
 * target to that sum for a hit and to -1 for a miss, and expects the presenter score to go to 10
 * and then to 5. It then ages the round by a minute and reads the stored best. The second test
 * rewrites the card values through their tag so the expression becomes 7 ÷ 2 plus ones, and checks
 * that the toast keeps the fractional result.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.FormulaDecompositionDifficultyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.task.FormulaDecompositionPresenter;
import app.util.BrainGameScores;
import server.WithServer;

public class FormulaDecompositionGameTest extends WithServer {

    /** An expression of all the numbers that hits the target scores 10, a miss costs 5, the score is kept. */
    @Test
    public void rightExpressionScoresWrongCostsAndRoundIsStored() {
        FormulaDecompositionDifficultyActivity difficulty = Robolectric.buildActivity(FormulaDecompositionDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(FormulaDecompositionGameActivity.class.getName(), start.getComponent().getClassName());

        // The game is built from the intent the difficulty screen started, so it runs with that
        // screen's chosen settings.
        FormulaDecompositionGameActivity game = Robolectric.buildActivity(FormulaDecompositionGameActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        FormulaDecompositionPresenter presenter = (FormulaDecompositionPresenter) game.presenter;
        // Summing game.numbers gives the value that sumAll's expression equals; for example,
        // numbers 3, 4 and 5 give a target of 12.
        int sum = 0;
        for (int n : game.numbers) {
            sum += n;
        }
        // Writing target directly replaces the generated one, so the hit does not depend on the
        // random puzzle.
        game.target = sum;
        sumAll(game);
        game.findViewById(R.id.btn_submit).performClick();
        assertEquals(10, presenter.score);
        // The 1300 ms idle lets the work posted by the submit run before the next expression is
        // entered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));

        // -1 is a target the summed expression is expected to miss, so the score falls from 10 to
        // 5.
        game.target = -1;
        sumAll(game);
        game.findViewById(R.id.btn_submit).performClick();
        assertEquals(5, presenter.score);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));

        // The round clock is wall time, so the test moves the round's start a minute back.
        presenter.elapsedTime -= 60_000L;
        // The 200 ms idle gives the presenter a tick to see the minute has passed and store the
        // score of 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(5, BrainGameScores.bestScore(game, "formula_decomposition"));
    }

    /** A wrong expression with a fractional value, 7 ÷ 2 + 1 + …, is shown with its fraction. */
    @Test
    public void wrongFractionalResultKeepsItsFraction() {
        FormulaDecompositionDifficultyActivity difficulty = Robolectric.buildActivity(FormulaDecompositionDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        FormulaDecompositionGameActivity game = Robolectric.buildActivity(FormulaDecompositionGameActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        for (int i = 0; i < game.numberCards.size(); i++) {
            // Card 0 gets 7, card 1 gets 2 and every other card gets 1. With n cards, 7 ÷ 2 + 1 +
            // … equals 3.5 + (n - 2); four cards give 5.5.
            game.numberCards.get(i).setTag(R.id.tag_number_value, i == 0 ? 7 : i == 1 ? 2 : 1);
        }
        // A target of -1 makes sure the submit takes the wrong-answer path that shows the result.
        game.target = -1;
        // The division sits between the first two cards, and an add button comes only before cards
        // 2 and up, matching the value built in the assertion.
        game.numberCards.get(0).performClick();
        game.findViewById(R.id.op_div).performClick();
        for (int i = 1; i < game.numberCards.size(); i++) {
            if (i > 1) {
                game.findViewById(R.id.op_add).performClick();
            }
            game.numberCards.get(i).performClick();
        }
        game.findViewById(R.id.btn_submit).performClick();
        // 3.5 + n - 2 is a double ending in .5 for any card count, so the message must show the
        // fraction and not a rounded whole number.
        assertEquals("结果: " + (3.5 + game.numberCards.size() - 2) + "，目标: -1", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks every card in order with an add button between each pair of neighbours, which builds
     * card0 + card1 + …, worth the sum of the cards' values.
     */
    private static void sumAll(FormulaDecompositionGameActivity game) {
        for (int i = 0; i < game.numberCards.size(); i++) {
            if (i > 0) {
                game.findViewById(R.id.op_add).performClick();
            }
            game.numberCards.get(i).performClick();
        }
    }
}
