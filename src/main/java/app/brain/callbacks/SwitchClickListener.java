/*
 * A click listener whose caseIndex selects one of several handlers over a loosely typed target and
 * argument. Cases 0, 1 and 3 record pending difficulty levels in three difficulty dialogs. Case 2
 * confirms the Math Calculation choice and saves it. Cases 4 to 6 handle game taps and restarts
 * for Mark Trace, Number Memory and Number Puzzle. The default branch opens a template preview
 * from the template adapter.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.task.CountdownTimer;
import app.task.HomeDataUtils;
import app.task.MathCalcLevelPage;
import app.task.NumberMemoryPresenter;

import app.mvp.GameView;

import app.brain.view.ImageSaveCallback;

import com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.MathCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberMemoryGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity.Cell;
import com.obvetro.retouch.activity.repair.update.TemplateActivityListener;
import com.obvetro.retouch.activity.repair.update.TemplateAdapter;
import com.obvetro.retouch.activity.repair.update.UpdatePictureTemplateActivity;
import com.obvetro.retouch.model.UpdatePictureBean;

import app.brain.callbacks2.FadeOutRunnable;
import app.brain.callbacks2.MarkTraceCountdownTask;

public final class SwitchClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;
    /**
     * Its type depends on caseIndex: a dialog View, a Dialog, a TextView, a Cell or a template
     * item.
     */
    public final Object argument;

    public SwitchClickListener(int caseIndex, Object target, Object argument) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        int caseIndex = this.caseIndex;
        Object argument = this.argument;
        Object target = this.target;
        switch (caseIndex) {
            case 0:
                DevilCalculationDifficultyActivity devilCalculationDifficultyActivity = (DevilCalculationDifficultyActivity) target;
                View view3 = (View) argument;
                // Records level 1 as pending and re-highlights the dialog's options.
                devilCalculationDifficultyActivity.highScore = 1;
                DevilCalculationDifficultyActivity.updateDifficultySelection(view3, 1);
                return;
            case 1:
                DontTapWhiteDifficultyActivity dontTapWhiteDifficultyActivity = (DontTapWhiteDifficultyActivity) target;
                View view4 = (View) argument;
                // For Don't Tap White this option stores level 4 as the pending choice.
                dontTapWhiteDifficultyActivity.difficulty = 4;
                DontTapWhiteDifficultyActivity.updateDifficultySelection(view4, 4);
                return;
            case 2:
                MathCalculationDifficultyActivity mathCalculationDifficultyActivity = (MathCalculationDifficultyActivity) target;
                Dialog dialog6 = (Dialog) argument;
                int value = MathCalculationDifficultyActivity.DEFAULT_DIFFICULTY;
                MathCalcLevelPage mathCalcLevelPage = (MathCalcLevelPage) mathCalculationDifficultyActivity.presenter;
                // Commits the pending choice to the presenter. It is then saved as a key string
                // under "difficulty" in "MathCalculationPrefs". apply()
                // writes to disk asynchronously.
                mathCalcLevelPage.difficulty = mathCalculationDifficultyActivity.difficulty;
                // Keys and labels come from HomeDataUtils, so the stored string and the displayed
                // short name both derive from the same integer.
                mathCalcLevelPage.getContext().getSharedPreferences("MathCalculationPrefs", Context.MODE_PRIVATE).edit().putString("difficulty", HomeDataUtils.getDifficultyKey(mathCalcLevelPage.difficulty)).apply();
                GameView gameView = mathCalcLevelPage.view;
                // The short name is sent only if a view is attached to the presenter.
                if (gameView != null) {
                    ((ImageSaveCallback) gameView).onSaved(HomeDataUtils.getLevelShortName(mathCalcLevelPage.difficulty));
                }
                dialog6.dismiss();
                return;
            case 3:
                SchulteGridDifficultyActivity schulteGridDifficultyActivity = (SchulteGridDifficultyActivity) target;
                View view5 = (View) argument;
                schulteGridDifficultyActivity.selectedDifficulty = 1;
                SchulteGridDifficultyActivity.selectDifficulty(view5, 1);
                return;
            case 4:
                MarkTraceGameActivity markTraceGameActivity = (MarkTraceGameActivity) target;
                TextView textView4 = (TextView) argument;
                // The timer starts only on the first tap, while rememberButtonVisible is true.
                // Clearing the flag stops later taps from restarting it or posting a second
                // countdown task.
                if (markTraceGameActivity.rememberButtonVisible) {
                    markTraceGameActivity.startTime = System.currentTimeMillis();
                    MarkTraceCountdownTask markTraceCountdownTask = new MarkTraceCountdownTask(markTraceGameActivity);
                    // The task is kept in the activity's timerRunnable field as well as posted to
                    // the handler.
                    markTraceGameActivity.timerRunnable = markTraceCountdownTask;
                    markTraceGameActivity.handler.post(markTraceCountdownTask);
                    markTraceGameActivity.rememberButtonVisible = false;
                }
                // Shrinks the tapped view to 90% over 100 ms, then FadeOutRunnable takes over with
                // the view, the label and the activity.
                view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).withEndAction(new FadeOutRunnable(view, textView4, markTraceGameActivity)).start();
                return;
            case 5:
                NumberMemoryGameActivity numberMemoryGameActivity = (NumberMemoryGameActivity) target;
                Dialog dialog2 = (Dialog) argument;
                int value2 = NumberMemoryGameActivity.INITIAL;
                numberMemoryGameActivity.getClass();
                dialog2.dismiss();
                NumberMemoryPresenter numberMemoryPresenter = (NumberMemoryPresenter) numberMemoryGameActivity.presenter;
                // Stops and unpauses the presenter and clears its handler of all pending work, so
                // no old ticks reach the new round.
                numberMemoryPresenter.running = false;
                numberMemoryPresenter.paused = false;
                numberMemoryPresenter.handler.removeCallbacksAndMessages(null);
                TextView textView5 = numberMemoryGameActivity.scoreText;
                // Score and timer texts are null-checked and reset to "0" and "60" before the
                // countdown is shown again.
                if (textView5 != null) {
                    textView5.setText("0");
                }
                TextView textView6 = numberMemoryGameActivity.timerText;
                if (textView6 != null) {
                    textView6.setText("60");
                }
                numberMemoryGameActivity.showCountdown();
                return;
            case 6:
                NumberPuzzleGameActivity numberPuzzleGameActivity = (NumberPuzzleGameActivity) target;
                Cell cell2 = (Cell) argument;
                int value3 = NumberPuzzleGameActivity.INITIAL;
                // Taps count only while the presenter is running and on cells that are filled and
                // not yet flipped. Tapping the already selected cell is ignored because it is
                // flipped.
                if (((CountdownTimer) numberPuzzleGameActivity.presenter).running && cell2.filled && !cell2.flipped) {
                    Cell cell3 = numberPuzzleGameActivity.selectedCell;
                    if (cell3 != null) {
                        int firstValue = cell3.value;
                        int secondValue = cell2.value;
                        // Two selected cells match when their values add up to 10
                        if (firstValue + secondValue == 10) {
                            cell2.flipped = true;
                            NumberPuzzleGameActivity.pulseCell(cell2, true);
                            // The match is finished 300 ms later by DispatchRunnable case 1.
                            // selectedCell is not cleared here.
                            numberPuzzleGameActivity.handler.postDelayed(new DispatchRunnable(numberPuzzleGameActivity, cell2, 1), 300L);
                            return;
                        } else {
                            NumberPuzzleGameActivity.pulseCell(cell3, false);
                            // On a mismatch only the first cell is unflipped and deselected; the
                            // second tapped cell was never flipped.
                            numberPuzzleGameActivity.selectedCell.flipped = false;
                            numberPuzzleGameActivity.selectedCell = null;
                            return;
                        }
                    } else {
                        // With nothing selected yet, the tapped cell becomes the first half of a
                        // pair and is marked flipped.
                        numberPuzzleGameActivity.selectedCell = cell2;
                        cell2.flipped = true;
                        NumberPuzzleGameActivity.pulseCell(cell2, true);
                        return;
                    }
                }
                return;
            default:
                TemplateAdapter templateAdapter = (TemplateAdapter) target;
                UpdatePictureBean.Item item = (UpdatePictureBean.Item) argument;
                TemplateAdapter.TemplateCallback templateCallback = templateAdapter.callback;
                if (templateCallback != null) {
                    // The callback is cast to TemplateActivityListener, so any other
                    // TemplateCallback type would throw. With no callback the click does nothing.
                    TemplateActivityListener templateActivityListener = (TemplateActivityListener) templateCallback;
                    UpdatePictureTemplateActivity.openSwipePreview(templateActivityListener.activity, item);
                    return;
                }
                return;
        }
    }
}
