/*
 * Closes the level result dialog and starts the next level of the devil calculation game. It
 * clears all per-level progress: the counts, the answer index and phase, the question history and
 * the answer buffer. It then applies the level change chosen by DevilLevelResultTask and asks the
 * activity for the next question.
 */
package app.brain.callbacks2;

import android.app.Dialog;
import android.view.View;

import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;

public final class DevilNextLevelClickListener implements View.OnClickListener {
    public final DevilCalculationGameActivity activity;
    public final boolean levelUp;
    public final boolean levelDown;
    public final Dialog dialog;

    public DevilNextLevelClickListener(DevilCalculationGameActivity devilCalculationGameActivity, Dialog dialog, boolean levelUp, boolean levelDown) {
        this.activity = devilCalculationGameActivity;
        this.dialog = dialog;
        this.levelUp = levelUp;
        this.levelDown = levelDown;
    }

    @Override
    public final void onClick(View view) {
        DevilCalculationGameActivity devilCalculationGameActivity = this.activity;
        Dialog dialog = this.dialog;
        boolean levelUp = this.levelUp;
        boolean levelDown = this.levelDown;
        devilCalculationGameActivity.getClass();
        dialog.dismiss();
        devilCalculationGameActivity.paused = false;
        devilCalculationGameActivity.correctAnswers = 0;
        devilCalculationGameActivity.answeredCount = 0;
        devilCalculationGameActivity.answerIndex = 0;
        devilCalculationGameActivity.answerPhase = 0;
        devilCalculationGameActivity.questionHistory.clear();
        devilCalculationGameActivity.answerBuffer.setLength(0);
        devilCalculationGameActivity.awaitingAnswer = 0;
        // levelUp wins if both flags are set, and only one of them changes startingLevel, by a
        // single step. Example: level 4 with levelUp becomes level 5.
        if (levelUp) {
            devilCalculationGameActivity.startingLevel++;
            // roundCount is raised to the new level if it is lower, and it is never lowered here.
            // Example: with roundCount 3 and a new level of 4, roundCount becomes 4.
            devilCalculationGameActivity.roundCount = Math.max(devilCalculationGameActivity.roundCount, devilCalculationGameActivity.startingLevel);
            devilCalculationGameActivity.updateNBackLabel();
        } else if (levelDown) {
            devilCalculationGameActivity.startingLevel--;
            devilCalculationGameActivity.updateNBackLabel();
        }
        // Progress and the next question come after the resets, so they start from zero counts and
        // an empty history.
        devilCalculationGameActivity.updateProgress();
        devilCalculationGameActivity.nextQuestion();
    }
}
