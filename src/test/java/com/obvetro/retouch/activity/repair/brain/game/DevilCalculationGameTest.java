/*
 * Robolectric tests of the Devil Calculation game. A question is shown, hidden after a delay, and
 * then answered with the digit buttons and confirm. The first test checks that a right answer adds
 * startingLevel to the score and a wrong one adds nothing, and that when time runs out play stops
 * and the high score is saved. The second plays twenty answers with seventeen right, taps continue
 * on the result dialog, and checks that the level rises and a new round begins. answer() turns a
 * digit into a button press plus confirm.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import server.WithServer;

public class DevilCalculationGameTest extends WithServer {

    /** The shown sum answered after it is hidden scores; the high score is kept when time is up. */
    @Test
    public void hiddenQuestionAnsweredScoresAndHighScoreIsStored() {
        DevilCalculationDifficultyActivity difficulty = Robolectric.buildActivity(DevilCalculationDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(DevilCalculationGameActivity.class.getName(), start.getComponent().getClassName());

        DevilCalculationGameActivity game = Robolectric.buildActivity(DevilCalculationGameActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // The first question in questionHistory is the one on screen, and the text must match its
        // expression.
        DevilCalculationGameActivity.Equation shown = game.questionHistory.get(0);
        assertEquals(shown.toExpression(), game.currentQuestionText.getText().toString());
        // 2800 ms later the question text is cleared and the answer pad is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertEquals(View.VISIBLE, game.findViewById(R.id.answer_area).getVisibility());
        assertEquals("", game.currentQuestionText.getText().toString());

        answer(game, shown.result);
        assertEquals(1, game.answeredCount);
        // Each right answer adds startingLevel points.
        assertEquals(game.startingLevel, game.score);
        // After 600 ms the next question is added, so the history holds two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, game.questionHistory.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        // (result + 1) % 10 is always a different digit from 0 to 9, so this answer is wrong: the
        // count goes up and the score does not.
        answer(game, (game.questionHistory.get(1).result + 1) % 10);
        assertEquals(2, game.answeredCount);
        assertEquals(game.startingLevel, game.score);

        // With one second left, the 1100 ms idle runs the tick that ends the game and saves the
        // score as the high score.
        game.secondsLeft = 1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(game.playing);
        assertEquals(game.startingLevel, game.getSharedPreferences("DevilCalculationPrefs", Context.MODE_PRIVATE).getInt("high_score", 0));
    }

    /** Twenty answers end a level: 85% or more right raises it, and play goes on from the result. */
    @Test
    public void levelRisesAfterTwentyAnswersAtEightyFivePercent() {
        // With no extras the game starts at level 1, which the later check that it becomes 2
        // relies on.
        DevilCalculationGameActivity game = Robolectric.buildActivity(DevilCalculationGameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
            // answerIndex points to the hidden question that is waiting for an answer, not to the
            // newest question in the list.
            int right = game.questionHistory.get(game.answerIndex).result;
            // The first three answers are wrong and 17 of 20 are right, which is exactly 85%.
            answer(game, i < 3 ? (right + 1) % 10 : right);
            // The 900 ms wait brings the next question, and after the twentieth answer it brings
            // the result dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("正确率达到85%，进入下一关！", ((TextView) result.findViewById(R.id.tv_result_desc)).getText().toString());
        result.findViewById(R.id.btn_continue).performClick();
        // Continue raises the level, resets the answer count, and starts the history again with
        // one question.
        assertEquals(2, game.startingLevel);
        assertEquals(0, game.answeredCount);
        assertEquals(1, game.questionHistory.size());
    }

    private static void answer(DevilCalculationGameActivity game, int value) {
        // Each array index is the digit on that button, so value must be from 0 to 9.
        int[] ids = {R.id.btn_num_0, R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3, R.id.btn_num_4,
                R.id.btn_num_5, R.id.btn_num_6, R.id.btn_num_7, R.id.btn_num_8, R.id.btn_num_9};
        game.findViewById(ids[value]).performClick();
        game.findViewById(R.id.btn_confirm).performClick();
    }
}
