/*
 * Handles a tap on one digit key in the number-memory game. All the state it uses lives in the
 * NumberMemoryPresenter: the typed input, the target numbers and the length count. A digit is
 * taken only while checked is set, the presenter is not paused, correct or finished, and the input
 * is shorter than count. An accepted digit is appended, shown through the view and checked at
 * once.
 */
package app.brain.callbacks2;

import android.os.Handler;
import android.view.View;

import app.brain.view.TextEditCallback;
import app.mvp.GameView;
import app.task.NumberMemoryPresenter;

import com.obvetro.retouch.activity.repair.NumberMemoryWrongTask;
import com.obvetro.retouch.activity.repair.brain.game.NumberMemoryGameActivity;

import java.util.ArrayList;

public final class NumberMemoryDigitClickListener implements View.OnClickListener {
    public final NumberMemoryGameActivity activity;
    public final int digit;

    public NumberMemoryDigitClickListener(NumberMemoryGameActivity numberMemoryGameActivity, int digit) {
        this.activity = numberMemoryGameActivity;
        this.digit = digit;
    }

    @Override
    public final void onClick(View view) {
        NumberMemoryGameActivity numberMemoryGameActivity = this.activity;
        int digit = this.digit;
        NumberMemoryPresenter presenter = (NumberMemoryPresenter) numberMemoryGameActivity.presenter;
        // The length check caps the input at count digits, so taps after a full entry are dropped.
        if (presenter.checked && !presenter.paused && !presenter.correct && !presenter.finished && presenter.input.length() < presenter.count) {
            StringBuilder input = presenter.input;
            input.append(digit);
            GameView gameView = presenter.view;
            if (gameView != null) {
                ((TextEditCallback) gameView).onTextChanged(input.toString());
            }
            // Each digit is compared with the number at the same position as soon as it is typed.
            // A mismatch posts NumberMemoryWrongTask kind 8 after 300 ms. A complete, matching input
            // posts TargetHideEndAction instead.
            int position = input.length() - 1;
            ArrayList numbers = presenter.numbers;
            // Example: with count 4 and numbers 7, 2, 9, 1, typing 7, 2 and then 5 posts the wrong
            // task after the third digit. Typing 7, 2, 9, 1 posts TargetHideEndAction after the
            // fourth.
            if (position < numbers.size()) {
                int intValue = (Integer) numbers.get(position);
                Handler handler = presenter.handler;
                if (digit != intValue) {
                    handler.postDelayed(new NumberMemoryWrongTask(presenter, 8), 300);
                } else if (input.length() >= presenter.count) {
                    handler.postDelayed(new TargetHideEndAction(presenter, 2), 300);
                }
            }
        }
    }
}
