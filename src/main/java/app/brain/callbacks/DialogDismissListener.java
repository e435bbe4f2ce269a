/*
 * Handles clicks for many screens by picking one action by type and casting target to the class
 * that action needs. Some branches only dismiss a dialog, start or finish an activity, or add an
 * input token. The pause-dialog branches dismiss the dialog, clear its field, and then resume or
 * stop the presenter. The word-memory branch advances the presenter only while it is running.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.task.NumberMemoryPresenter;
import app.task.CountdownTimer;
import app.task.ReactionTimerPage;
import app.task.WordMemoryPage;

import app.brain.view.TextIndexCallback;

import app.mvp.GameView;

import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.ReactionTimeDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.VisualMemoryDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberMemoryGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.WordMemoryGameActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

public final class DialogDismissListener implements View.OnClickListener {

    // Selects which of the shared click actions below runs.
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int i = type;
        Object obj = target;
        switch (i) {
            // Type 0 expects a Dialog as target; the cancel button of the color-reaction dialog
            // uses it.
            case 0:
                ((Dialog) obj).dismiss();
                return;
            case 1:
                DontTapWhiteDifficultyActivity dontTapWhiteDifficultyActivity = ((DontTapWhiteDifficultyActivity) obj);
                // Shrinks the pressed view to 95% over 100 ms and holds the follow-up runnable
                // until that animation ends.
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).withEndAction(new DelayedActionRunnable(0, dontTapWhiteDifficultyActivity, view)).start();
                return;
            case 2:
                ReactionTimeDifficultyActivity reactionTimeDifficultyActivity = ((ReactionTimeDifficultyActivity) obj);
                reactionTimeDifficultyActivity.finish();
                return;
            case 3:
                VisualMemoryDifficultyActivity visualMemoryDifficultyActivity = ((VisualMemoryDifficultyActivity) obj);
                // The difficulty screen is not finished, so it stays on the back stack under the
                // game.
                visualMemoryDifficultyActivity.startActivity(new Intent(visualMemoryDifficultyActivity, VisualMemoryGameActivity.class));
                return;
            case 4:
                ((DevilCalculationGameActivity) obj).showPauseDialog();
                return;
            case 5:
                ((FormulaDecompositionGameActivity) obj).appendToken(")");
                return;
            case 6:
                NumberMemoryGameActivity numberMemoryGameActivity = ((NumberMemoryGameActivity) obj);
                // pauseDialog must be non-null here. It is dismissed, then cleared, and only after
                // that is the presenter resumed.
                numberMemoryGameActivity.pauseDialog.dismiss();
                numberMemoryGameActivity.pauseDialog = null;
                ((NumberMemoryPresenter) numberMemoryGameActivity.presenter).resume();
                return;
            case 7:
                NumberPuzzleGameActivity numberPuzzleGameActivity = ((NumberPuzzleGameActivity) obj);
                numberPuzzleGameActivity.pauseDialog.dismiss();
                numberPuzzleGameActivity.pauseDialog = null;
                // Clears running and removes every queued callback and message before finish, so
                // no pending tick runs against the finished activity.
                CountdownTimer numberPuzzlePresenter = (CountdownTimer) numberPuzzleGameActivity.presenter;
                numberPuzzlePresenter.running = false;
                numberPuzzlePresenter.handler.removeCallbacksAndMessages(null);
                numberPuzzleGameActivity.finish();
                return;
            case 8:
                PrecisionAimGameActivity precisionAimGameActivity = ((PrecisionAimGameActivity) obj);
                precisionAimGameActivity.pauseDialog.dismiss();
                precisionAimGameActivity.pauseDialog = null;
                // Same stop-then-finish order as the puzzle branch, applied to this activity's
                // presenter.
                ReactionTimerPage precisionAimPresenter = (ReactionTimerPage) precisionAimGameActivity.presenter;
                precisionAimPresenter.running = false;
                precisionAimPresenter.handler.removeCallbacksAndMessages(null);
                precisionAimGameActivity.finish();
                return;
            case 9:
                WordMemoryGameActivity wordMemoryGameActivity = ((WordMemoryGameActivity) obj);
                // The press animation plays on every click, even when the presenter is not running
                // and nothing else happens.
                WordMemoryGameActivity.playPressAnimation(view);
                WordMemoryPage wordMemoryPage = (WordMemoryPage) wordMemoryGameActivity.presenter;
                if (wordMemoryPage.running) {
                    // When isRepeat is set, the index moves up by one (3 becomes 4), the view gets
                    // onTextStart(4), and then nextWord runs; otherwise the presenter finishes.
                    if (wordMemoryPage.isRepeat) {
                        int index = wordMemoryPage.index + 1;
                        wordMemoryPage.index = index;
                        GameView gameView = wordMemoryPage.view;
                        // The view can be detached; when it is null the index still advances and
                        // nextWord still runs.
                        if (gameView != null) {
                            ((TextIndexCallback) gameView).onTextStart(index);
                        }
                        wordMemoryPage.nextWord();
                        return;
                    }
                    wordMemoryPage.finish();
                    return;
                }
                return;
            default:
                TimeMemoryActivity.generateQuote((TimeMemoryActivity) obj);
                return;
        }
    }

    public DialogDismissListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
