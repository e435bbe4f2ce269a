package app.brain.callbacks2;

import android.view.View;

import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;

/**
 * Keypad digit tap for the devil-calculation game.
 */
public final class DevilDigitClickListener implements View.OnClickListener {
    public final DevilCalculationGameActivity activity;
    public final int digit;

    public DevilDigitClickListener(DevilCalculationGameActivity devilCalculationGameActivity, int digit) {
        this.activity = devilCalculationGameActivity;
        this.digit = digit;
    }

    @Override
    public final void onClick(View view) {
        DevilCalculationGameActivity devilCalculationGameActivity = this.activity;
        int digit = this.digit;
        // Accepted only while playing and while awaitingAnswer is 1. The buffer is cleared first,
        // so the answer is always one digit and a new tap replaces the old one.
        if (devilCalculationGameActivity.playing && devilCalculationGameActivity.awaitingAnswer == 1) {
            StringBuilder sb = devilCalculationGameActivity.answerBuffer;
            sb.setLength(0);
            sb.append(digit);
            devilCalculationGameActivity.updateAnswerBox();
        }
    }
}
