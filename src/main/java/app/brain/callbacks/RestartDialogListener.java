/*
 * Handles click actions chosen by type, mostly for game-over dialogs. Type 0 records normal (2) in
 * the color-reaction picker. Types 2, 3 and 5 dismiss the dialog, stop the presenter, zero the
 * score text and call startCountdown. Type 1 dismisses the dialog and calls startGame. Type 4 and
 * the default dismiss the dialog and finish the activity.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.task.TimerTask2;
import app.task.TimerPage;
import app.task.CountdownTimer2;

import com.obvetro.retouch.activity.repair.brain.function.ColorReactionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ChimpanzeeTestGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.DontTapWhiteGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.HandEyeCoordinationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MathCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;

public final class RestartDialogListener implements View.OnClickListener {

    // Selects which of the shared click actions below runs.
    public final int type;
    public final AppCompatActivity activity;
    /**
     * Holds a View for type 0 and a Dialog for the others; both implement KeyEvent.Callback.
     */
    public final KeyEvent.Callback callback;

    @Override
    public final void onClick(View view) {
        int i = type;
        KeyEvent.Callback obj = callback;
        AppCompatActivity appCompatActivity = activity;
        switch (i) {
            case 0:
                ColorReactionDifficultyActivity colorReactionDifficultyActivity = ((ColorReactionDifficultyActivity) appCompatActivity);
                View dialogView = ((View) obj);
                // Normal is difficulty 2; nothing is saved here.
                colorReactionDifficultyActivity.difficulty = 2;
                ColorReactionDifficultyActivity.updateDifficultySelection(dialogView, 2);
                return;
            case 1:
                ChimpanzeeTestGameActivity chimpanzeeTestGameActivity = ((ChimpanzeeTestGameActivity) appCompatActivity);
                Dialog dialog = ((Dialog) obj);
                dialog.dismiss();
                // startGame runs without the presenter stop that types 2, 3 and 5 perform.
                chimpanzeeTestGameActivity.startGame();
                return;
            case 2:
                DontTapWhiteGameActivity dontTapWhiteGameActivity = ((DontTapWhiteGameActivity) appCompatActivity);
                Dialog dialog2 = ((Dialog) obj);
                dialog2.dismiss();
                TimerTask2 dontTapWhitePresenter = (TimerTask2) dontTapWhiteGameActivity.presenter;
                // running is cleared and every queued callback and message is removed before
                // startCountdown, so no tick of the old game runs in the new one.
                dontTapWhitePresenter.running = false;
                dontTapWhitePresenter.handler.removeCallbacksAndMessages(null);
                TextView dontTapScoreText = dontTapWhiteGameActivity.scoreText;
                // scoreText may be null; the restart goes ahead either way.
                if (dontTapScoreText != null) {
                    dontTapScoreText.setText("0");
                }
                dontTapWhiteGameActivity.startCountdown();
                return;
            case 3:
                HandEyeCoordinationGameActivity handEyeCoordinationGameActivity = ((HandEyeCoordinationGameActivity) appCompatActivity);
                Dialog dialog3 = ((Dialog) obj);
                dialog3.dismiss();
                // Each game casts presenter to its own timer class; a presenter of another class
                // throws ClassCastException here.
                TimerPage handEyePresenter = (TimerPage) handEyeCoordinationGameActivity.presenter;
                handEyePresenter.running = false;
                handEyePresenter.handler.removeCallbacksAndMessages(null);
                TextView handEyeScoreText = handEyeCoordinationGameActivity.scoreText;
                if (handEyeScoreText != null) {
                    handEyeScoreText.setText("0");
                }
                handEyeCoordinationGameActivity.startCountdown();
                return;
            case 4:
                MarkTraceGameActivity markTraceGameActivity = ((MarkTraceGameActivity) appCompatActivity);
                Dialog dialog4 = ((Dialog) obj);
                dialog4.dismiss();
                // Finishes without touching any presenter or handler.
                markTraceGameActivity.finish();
                return;
            case 5:
                MathCalculationGameActivity mathCalculationGameActivity = ((MathCalculationGameActivity) appCompatActivity);
                Dialog dialog5 = ((Dialog) obj);
                dialog5.dismiss();
                CountdownTimer2 mathPresenter = (CountdownTimer2) mathCalculationGameActivity.presenter;
                // Same stop, zero and restart order as types 2 and 3.
                mathPresenter.running = false;
                mathPresenter.handler.removeCallbacksAndMessages(null);
                TextView mathScoreText = mathCalculationGameActivity.scoreText;
                if (mathScoreText != null) {
                    mathScoreText.setText("0");
                }
                mathCalculationGameActivity.startCountdown();
                return;
            default:
                VisualMemoryGameActivity visualMemoryGameActivity = ((VisualMemoryGameActivity) appCompatActivity);
                Dialog dialog6 = ((Dialog) obj);
                dialog6.dismiss();
                // Like type 4, this finishes the activity without stopping its handler first.
                visualMemoryGameActivity.finish();
                return;
        }
    }

    public RestartDialogListener(AppCompatActivity appCompatActivity, KeyEvent.Callback callback, int type) {
        this.type = type;
        this.activity = appCompatActivity;
        this.callback = callback;
    }
}
