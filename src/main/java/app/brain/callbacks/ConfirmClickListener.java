/*
 * Handles confirm-style clicks for several game and difficulty screens, choosing the behaviour by
 * the action code given at construction. Each case casts the stored BaseMvpActivity to the one
 * screen it serves, and the callback to what that case needs: a Dialog to dismiss or a View
 * holding the difficulty rows. Several cases reach into the activity's presenter and change its
 * fields directly, then refresh the screen or close it.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.ActivityAndLevelHelpers;

import app.task.ChimpanzeeDifficultyPresenter;
import app.task.StatePresenter;
import app.task.Stopwatch;

import app.brain.view.StringCallbackA;

import app.mvp.GameView;

import com.obvetro.retouch.activity.repair.brain.function.ChimpanzeeTestDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.FormulaDecompositionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.MathCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ChimpanzeeTestGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.SchulteGridGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.WordMemoryGameActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public final class ConfirmClickListener implements View.OnClickListener {

    public final BaseMvpActivity activity;
    /**
     * Typed as KeyEvent.Callback because both Dialog and View implement it. Cases 1 to 3 read it
     * as a View and the others as a Dialog; a mismatch throws ClassCastException.
     */
    public final KeyEvent.Callback callback;
    public final int action;

    public ConfirmClickListener(BaseMvpActivity activity, KeyEvent.Callback callback, int action) {
        this.action = action;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                ChimpanzeeTestDifficultyActivity activity1 = (ChimpanzeeTestDifficultyActivity) this.activity;
                Object target = this.callback;
                // The presenter is cast to ChimpanzeeDifficultyPresenter, the type whose
                // difficulty field and context the rest of this case use.
                ChimpanzeeDifficultyPresenter presenter = (ChimpanzeeDifficultyPresenter) activity1.presenter;
                // Order: copy the selected difficulty into the presenter, save the ActivityAndLevelHelpers.chimpanzeeKey value
                // under "difficulty_level" in "ChimpanzeeTestPrefs", pass the ActivityAndLevelHelpers.chimpanzeeLabel value to the
                // view if one is attached, then close the dialog.
                presenter.difficulty = activity1.difficulty;
                SharedPreferences prefs = presenter.getContext()
                        .getSharedPreferences("ChimpanzeeTestPrefs", Context.MODE_PRIVATE);
                prefs.edit().putString("difficulty_level", ActivityAndLevelHelpers.chimpanzeeKey(presenter.difficulty)).apply();
                GameView view = presenter.view;
                // The attached view is cast to StringCallbackA, so any view set on this presenter
                // must implement it.
                if (view != null) {
                    ((StringCallbackA) view).onStringA(ActivityAndLevelHelpers.chimpanzeeLabel(presenter.difficulty));
                }
                ((Dialog) target).dismiss();
                break;
            }
            case 1: {
                DontTapWhiteDifficultyActivity activity1 = (DontTapWhiteDifficultyActivity) this.activity;
                Object target = this.callback;
                // Writes the same value, 1, to the activity field and to the selection helper, so
                // the stored choice and the value given for the view match. Cases 2 and 3 follow
                // the same pattern with 4 and 3.
                activity1.difficulty = 1;
                DontTapWhiteDifficultyActivity.updateDifficultySelection((View) target, 1);
                break;
            }
            case 2: {
                FormulaDecompositionDifficultyActivity activity1 = (FormulaDecompositionDifficultyActivity) this.activity;
                Object target = this.callback;
                activity1.difficulty = 4;
                FormulaDecompositionDifficultyActivity.setDifficultySelection((View) target, 4);
                break;
            }
            case 3: {
                MathCalculationDifficultyActivity activity1 = (MathCalculationDifficultyActivity) this.activity;
                Object target = this.callback;
                activity1.difficulty = 3;
                MathCalculationDifficultyActivity.setDifficultySelection((View) target, 3);
                break;
            }
            case 4: {
                ChimpanzeeTestGameActivity activity1 = (ChimpanzeeTestGameActivity) this.activity;
                Object target = this.callback;
                ((Dialog) target).dismiss();
                ((StatePresenter) activity1.presenter).flag = true;
                activity1.playing = true;
                if (activity1.showingSequence) {
                    activity1.buildBoard();
                    break;
                }
                break;
            }
            case 5: {
                NumberPuzzleGameActivity activity1 = (NumberPuzzleGameActivity) this.activity;
                Object target = this.callback;
                ((Dialog) target).dismiss();
                // Dismissing before finish keeps a showing dialog from leaking its window when the
                // activity is destroyed. Case 6 and the default use the same order.
                activity1.finish();
                break;
            }
            case 6: {
                PrecisionAimGameActivity activity1 = (PrecisionAimGameActivity) this.activity;
                Object target = this.callback;
                ((Dialog) target).dismiss();
                activity1.finish();
                break;
            }
            case 7: {
                SchulteGridGameActivity activity1 = (SchulteGridGameActivity) this.activity;
                Object target = this.callback;
                ((Dialog) target).dismiss();
                Stopwatch presenter = (Stopwatch) activity1.presenter;
                // Stops the stopwatch in two steps before buildGrid runs: it clears running, and
                // it removes any tick already queued on the stopwatch's handler.
                presenter.running = false;
                presenter.handler.removeCallbacks(presenter.tick);
                activity1.buildGrid();
                break;
            }
            default: {
                WordMemoryGameActivity activity1 = (WordMemoryGameActivity) this.activity;
                Object target = this.callback;
                ((Dialog) target).dismiss();
                activity1.finish();
                break;
            }
        }
    }
}
