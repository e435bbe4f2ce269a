/*
 * A click listener whose caseIndex picks among difficulty and game-dialog actions. Cases 0 and 2
 * mark level 3 as pending in the Devil Calculation and Schulte difficulty dialogs. Case 1 confirms
 * the Don't Tap White choice: it updates the presenter, saves the choice to SharedPreferences,
 * updates the view and closes the dialog. Case 3 closes the colour-reaction game. The default
 * branch restarts the Schulte grid.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import app.task.DontTapWhiteLevelPage;

import app.mvp.GameView;

import app.brain.view.StringCallbackE;

import com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.SchulteGridGameActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public final class OptionClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final BaseMvpActivity activity;
    /**
     * The dialog's content View for the option cases, or the Dialog itself for cases 1, 3 and the
     * default.
     */
    public final KeyEvent.Callback callback;

    public OptionClickListener(BaseMvpActivity baseMvpActivity, KeyEvent.Callback callback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = baseMvpActivity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        int caseIndex = this.caseIndex;
        KeyEvent.Callback callback = this.callback;
        BaseMvpActivity activity = this.activity;
        switch (caseIndex) {
            case 0:
                DevilCalculationDifficultyActivity devilCalculationDifficultyActivity = (DevilCalculationDifficultyActivity) activity;
                View view3 = (View) callback;
                // Records level 3 as pending and re-highlights the options. The presenter is not
                // updated here.
                devilCalculationDifficultyActivity.highScore = 3;
                DevilCalculationDifficultyActivity.updateDifficultySelection(view3, 3);
                return;
            case 1:
                DontTapWhiteDifficultyActivity dontTapWhiteDifficultyActivity = (DontTapWhiteDifficultyActivity) activity;
                Dialog dialog3 = (Dialog) callback;
                int value = DontTapWhiteDifficultyActivity.NO_VALUE;
                DontTapWhiteLevelPage dontTapWhiteLevelPage = (DontTapWhiteLevelPage) dontTapWhiteDifficultyActivity.presenter;
                // Commits the pending choice to the presenter and saves SchulteAndTileLevels.tileKey of it as
                // "difficulty_level" in "DontTapWhitePrefs". If a view is attached, it is shown
                // SchulteAndTileLevels.tileLabel of the choice, then the dialog closes.
                dontTapWhiteLevelPage.difficulty = dontTapWhiteDifficultyActivity.difficulty;
                // apply() writes asynchronously, so the value may reach disk after the dialog has
                // closed.
                dontTapWhiteLevelPage.getContext().getSharedPreferences("DontTapWhitePrefs", Context.MODE_PRIVATE).edit().putString("difficulty_level", android.support.v4.media.SchulteAndTileLevels.tileKey(dontTapWhiteLevelPage.difficulty)).apply();
                GameView gameView = dontTapWhiteLevelPage.view;
                // The label is sent only while a view is attached to the presenter; the saved
                // value does not depend on it.
                if (gameView != null) {
                    ((StringCallbackE) gameView).onStringE(android.support.v4.media.SchulteAndTileLevels.tileLabel(dontTapWhiteLevelPage.difficulty));
                }
                dialog3.dismiss();
                return;
            case 2:
                SchulteGridDifficultyActivity schulteGridDifficultyActivity = (SchulteGridDifficultyActivity) activity;
                View view4 = (View) callback;
                schulteGridDifficultyActivity.selectedDifficulty = 3;
                SchulteGridDifficultyActivity.selectDifficulty(view4, 3);
                return;
            case 3:
                ColorReactionGameActivity colorReactionGameActivity = (ColorReactionGameActivity) activity;
                Dialog dialog4 = (Dialog) callback;
                int value2 = ColorReactionGameActivity.ZERO_VALUE;
                colorReactionGameActivity.getClass();
                dialog4.dismiss();
                // Dismissing before finish() closes the dialog before the activity goes away.
                colorReactionGameActivity.finish();
                return;
            default:
                SchulteGridGameActivity schulteGridGameActivity = (SchulteGridGameActivity) activity;
                Dialog dialog5 = (Dialog) callback;
                int value3 = SchulteGridGameActivity.NONE;
                schulteGridGameActivity.getClass();
                dialog5.dismiss();
                // Each view is null-checked. The game panel is hidden and the timer is shown reset
                // to "0.00s" before buildGrid lays out a fresh grid.
                if (schulteGridGameActivity.gamePanel != null) {
                    schulteGridGameActivity.gamePanel.setVisibility(View.GONE);
                }
                if (schulteGridGameActivity.timerText != null) {
                    schulteGridGameActivity.timerText.setVisibility(View.VISIBLE);
                    schulteGridGameActivity.timerText.setText("0.00s");
                }
                schulteGridGameActivity.buildGrid();
                return;
        }
    }
}
