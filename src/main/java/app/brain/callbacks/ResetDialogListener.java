/*
 * Handles click actions chosen by type for difficulty pickers and game-over dialogs. Types 0 to 2
 * only record a choice in the activity and redraw the picker highlight, and leave saving to other
 * listeners. Type 3 and the default dismiss the dialog and restart the game on the same activity.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetro.retouch.activity.repair.brain.function.ColorReactionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;

public final class ResetDialogListener implements View.OnClickListener {

    // Selects which of the shared click actions below runs.
    public final int type;
    public final AppCompatActivity activity;
    /**
     * Holds a View for types 0 to 2 and a Dialog for the others; both implement KeyEvent.Callback.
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
                // Easy is difficulty 1 in the color-reaction picker.
                colorReactionDifficultyActivity.difficulty = 1;
                ColorReactionDifficultyActivity.updateDifficultySelection(dialogView, 1);
                return;
            case 1:
                DevilCalculationDifficultyActivity devilCalculationDifficultyActivity = ((DevilCalculationDifficultyActivity) appCompatActivity);
                View view2 = (View) obj;
                int difficulty = 4;
                // The pending choice is kept in highScore; DifficultySaveListener type 1 later
                // copies it into the presenter and saves it.
                devilCalculationDifficultyActivity.highScore = difficulty;
                DevilCalculationDifficultyActivity.updateDifficultySelection(view2, difficulty);
                return;
            case 2:
                SchulteGridDifficultyActivity schulteGridDifficultyActivity = ((SchulteGridDifficultyActivity) appCompatActivity);
                View view3 = (View) obj;
                int selectedDifficulty = 4;
                // 4 is stored only in the activity; DifficultySaveListener type 2 saves it when
                // the dialog is confirmed.
                schulteGridDifficultyActivity.selectedDifficulty = selectedDifficulty;
                SchulteGridDifficultyActivity.selectDifficulty(view3, selectedDifficulty);
                return;
            case 3:
                MarkTraceGameActivity markTraceGameActivity = ((MarkTraceGameActivity) appCompatActivity);
                Dialog dialog = ((Dialog) obj);
                dialog.dismiss();
                // Queued callbacks are dropped before the round restarts, so no tick from the old
                // round changes the new one. The timer text shows 60 again before startRound.
                markTraceGameActivity.handler.removeCallbacksAndMessages(null);
                markTraceGameActivity.scoreText.setText("0");
                markTraceGameActivity.timerText.setText(String.valueOf(60));
                markTraceGameActivity.startRound();
                return;
            default:
                VisualMemoryGameActivity visualMemoryGameActivity = ((VisualMemoryGameActivity) appCompatActivity);
                Dialog dialog2 = ((Dialog) obj);
                dialog2.dismiss();
                // Same restart order as type 3, but only the score is reset before showCountdown;
                // no timer text is touched.
                visualMemoryGameActivity.handler.removeCallbacksAndMessages(null);
                visualMemoryGameActivity.scoreText.setText("0");
                visualMemoryGameActivity.showCountdown();
                return;
        }
    }

    public ResetDialogListener(AppCompatActivity appCompatActivity, KeyEvent.Callback callback, int type) {
        this.type = type;
        this.activity = appCompatActivity;
        this.callback = callback;
    }
}
