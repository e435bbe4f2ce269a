/*
 * Handles a tap on one of the math game's answer cards. A tap counts only while the presenter, a
 * CountdownTimer2, is running and no answer has been selected yet. It locks all cards and compares
 * the card's number with correctAnswer. A correct answer adds 10 to the timer's count and a wrong
 * one takes off 5, never going below zero. It then colors the card and posts GameStepTask kind 3
 * after 900 ms.
 */
package app.brain.callbacks2;

import android.graphics.Color;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.brain.view.ProgressCallback;
import app.mvp.GameView;
import app.task.CountdownTimer2;

import com.obvetro.retouch.activity.repair.brain.game.MathCalculationGameActivity;

public final class MathOptionClickListener implements View.OnClickListener {
    public final MathCalculationGameActivity activity;
    /**
     * Index into both answerTexts and answerCards. Both entries must be non-null, or the tap is
     * ignored.
     */
    public final int optionIndex;

    public MathOptionClickListener(MathCalculationGameActivity mathCalculationGameActivity, int optionIndex) {
        this.activity = mathCalculationGameActivity;
        this.optionIndex = optionIndex;
    }

    @Override
    public final void onClick(View view) {
        MathCalculationGameActivity mathCalculationGameActivity = this.activity;
        int index = this.optionIndex;
        if (((CountdownTimer2) mathCalculationGameActivity.presenter).running && mathCalculationGameActivity.selectedAnswer == -1) {
            boolean correct = true;
            int cardIndex = 0;
            if (mathCalculationGameActivity.answerTexts[index] != null) {
                CardView[] cards = mathCalculationGameActivity.answerCards;
                if (cards[index] != null) {
                    // Recording the selection and disabling every card blocks further taps until
                    // selectedAnswer is set back to -1.
                    mathCalculationGameActivity.selectedAnswer = index;
                    int length = cards.length;
                    while (cardIndex < length) {
                        CardView cardView = cards[cardIndex];
                        if (cardView != null) {
                            cardView.setEnabled(false);
                        }
                        cardIndex++;
                    }
                    // The card's text is parsed as an int, so text that is not a whole number
                    // throws NumberFormatException.
                    if (Integer.parseInt(mathCalculationGameActivity.answerTexts[index].getText().toString()) != mathCalculationGameActivity.correctAnswer) {
                        correct = false;
                    }
                    CountdownTimer2 countdownTimer2 = (CountdownTimer2) mathCalculationGameActivity.presenter;
                    // The count changes only while the timer runs. Example: from count 3, a wrong
                    // answer gives -2, which is clamped to 0, and a correct answer gives 13.
                    if (countdownTimer2.running) {
                        if (correct) {
                            countdownTimer2.count += 10;
                        } else {
                            int newCount = countdownTimer2.count - 5;
                            countdownTimer2.count = newCount;
                            if (newCount < 0) {
                                countdownTimer2.count = 0;
                            }
                        }
                        GameView gameView = countdownTimer2.view;
                        // The view is told the new count so its display follows the change.
                        if (gameView != null) {
                            ((ProgressCallback) gameView).onProgressStart(countdownTimer2.count);
                        }
                    }
                    if (correct) {
                        mathCalculationGameActivity.answerCards[index].setCardBackgroundColor(Color.parseColor("#4CAF50"));
                    } else {
                        mathCalculationGameActivity.answerCards[index].setCardBackgroundColor(Color.parseColor("#FF3B30"));
                    }
                    // The colored card stays visible for 900 ms before GameStepTask kind 3 runs.
                    mathCalculationGameActivity.handler.postDelayed(new GameStepTask(mathCalculationGameActivity, 3), 900);
                }
            }
        }
    }
}
