/*
 * Handles click actions chosen by type, mostly for difficulty and end-of-game dialogs. Type 0 only
 * records hard (3) in the color-reaction picker. Types 1 and 2 copy the activity's pending choice
 * into its presenter, store it in SharedPreferences through a key helper, send the label to the
 * view and dismiss the dialog. Type 5 dismisses the dialog and restarts the formula game from a
 * zero score. The remaining types dismiss the dialog and finish the activity.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.task.DevilDifficultyPage;
import app.task.FormulaDecompositionPresenter;
import app.task.SchulteLevelPage;

import app.mvp.GameView;

import app.brain.view.StringCallbackB;
import app.brain.view.IntStringCallback;

import com.obvetro.retouch.activity.repair.brain.function.ColorReactionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ChimpanzeeTestGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.DontTapWhiteGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.HandEyeCoordinationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MathCalculationGameActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public final class DifficultySaveListener implements View.OnClickListener {

    // Selects which of the shared click actions below runs.
    public final int type;
    public final BaseMvpActivity activity;
    public final KeyEvent.Callback callback;

    @Override
    public final void onClick(View view) {
        int i = type;
        KeyEvent.Callback obj = callback;
        BaseMvpActivity baseMvpActivity = activity;
        switch (i) {
            case 0:
                ColorReactionDifficultyActivity colorReactionDifficultyActivity = ((ColorReactionDifficultyActivity) baseMvpActivity);
                View dialogView = ((View) obj);
                // Hard is difficulty 3; easy, normal and extreme are set by the other listeners
                // with type 0.
                colorReactionDifficultyActivity.difficulty = 3;
                ColorReactionDifficultyActivity.updateDifficultySelection(dialogView, 3);
                return;
            case 1:
                DevilCalculationDifficultyActivity devilCalculationDifficultyActivity = ((DevilCalculationDifficultyActivity) baseMvpActivity);
                Dialog dialog = ((Dialog) obj);
                DevilDifficultyPage devilDifficultyPage = ((DevilDifficultyPage) devilCalculationDifficultyActivity.presenter);
                // Here the activity's highScore field carries the pending difficulty;
                // ResetDialogListener type 1 writes 4 into it. The presenter field is set first
                // because the stored key and the label are both derived from it.
                devilDifficultyPage.difficulty = devilCalculationDifficultyActivity.highScore;
                // apply() writes asynchronously and reports no failure.
                // The value is stored as a string under "difficulty".
                devilDifficultyPage.getContext().getSharedPreferences("DevilCalculationPrefs", Context.MODE_PRIVATE).edit().putString("difficulty", android.support.v4.media.FileAndLevelHelpers.devilKey(devilDifficultyPage.difficulty)).apply();
                // The view is optional; the preference is written even when no view is attached.
                GameView gameView = devilDifficultyPage.view;
                if (gameView != null) {
                    ((IntStringCallback) gameView).onStringD(android.support.v4.media.FileAndLevelHelpers.devilLabel(devilDifficultyPage.difficulty));
                }
                // The dialog closes only after the presenter, the preference and the view label
                // are all updated.
                dialog.dismiss();
                return;
            case 2:
                SchulteGridDifficultyActivity schulteGridDifficultyActivity = ((SchulteGridDifficultyActivity) baseMvpActivity);
                Dialog dialog2 = ((Dialog) obj);
                SchulteLevelPage schulteLevelPage = ((SchulteLevelPage) schulteGridDifficultyActivity.presenter);
                // selectedDifficulty holds the choice made in the dialog, such as 4 after
                // ResetDialogListener type 2, and it becomes the presenter's difficulty before it
                // is saved.
                schulteLevelPage.difficulty = schulteGridDifficultyActivity.selectedDifficulty;
                SharedPreferences.Editor edit = schulteLevelPage.getContext().getSharedPreferences("SchulteGridPrefs", Context.MODE_PRIVATE).edit();
                // Code that reads this setting must use the same file name SchulteGridPrefs and
                // key difficulty_level; the devil branch uses a different file and the key
                // difficulty.
                edit.putString("difficulty_level", android.support.v4.media.SchulteAndTileLevels.schulteKey(schulteLevelPage.difficulty));
                edit.apply();
                GameView gameView2 = schulteLevelPage.view;
                if (gameView2 != null) {
                    ((StringCallbackB) gameView2).onStringB(android.support.v4.media.SchulteAndTileLevels.schulteLabel(schulteLevelPage.difficulty));
                }
                dialog2.dismiss();
                return;
            case 3:
                ChimpanzeeTestGameActivity chimpanzeeTestGameActivity = ((ChimpanzeeTestGameActivity) baseMvpActivity);
                Dialog dialog3 = ((Dialog) obj);
                // Types 3, 4, 6 and the default close the dialog before finishing its activity, so
                // the dialog does not outlive the activity's window.
                dialog3.dismiss();
                chimpanzeeTestGameActivity.finish();
                return;
            case 4:
                DontTapWhiteGameActivity dontTapWhiteGameActivity = ((DontTapWhiteGameActivity) baseMvpActivity);
                Dialog dialog4 = ((Dialog) obj);
                dialog4.dismiss();
                dontTapWhiteGameActivity.finish();
                return;
            case 5:
                FormulaDecompositionGameActivity formulaDecompositionGameActivity = ((FormulaDecompositionGameActivity) baseMvpActivity);
                Dialog dialog5 = ((Dialog) obj);
                dialog5.dismiss();
                FormulaDecompositionPresenter formulaPresenter = (FormulaDecompositionPresenter) formulaDecompositionGameActivity.presenter;
                // Stops the presenter and clears its queue before startCountdown, so no old callback
                // runs against the new game.
                formulaPresenter.running = false;
                formulaPresenter.handler.removeCallbacksAndMessages(null);
                TextView formulaScoreText = formulaDecompositionGameActivity.scoreText;
                // scoreText may be null; the countdown starts either way.
                if (formulaScoreText != null) {
                    formulaScoreText.setText("0");
                }
                formulaDecompositionGameActivity.startCountdown();
                return;
            case 6:
                // Same dismiss-then-finish order as types 3 and 4.
                HandEyeCoordinationGameActivity handEyeCoordinationGameActivity = ((HandEyeCoordinationGameActivity) baseMvpActivity);
                Dialog dialog6 = ((Dialog) obj);
                dialog6.dismiss();
                handEyeCoordinationGameActivity.finish();
                return;
            default:
                MathCalculationGameActivity mathCalculationGameActivity = ((MathCalculationGameActivity) baseMvpActivity);
                Dialog dialog7 = ((Dialog) obj);
                dialog7.dismiss();
                mathCalculationGameActivity.finish();
                return;
        }
    }

    public DifficultySaveListener(BaseMvpActivity baseMvpActivity, KeyEvent.Callback callback, int type) {
        this.type = type;
        this.activity = baseMvpActivity;
        this.callback = callback;
    }
}
