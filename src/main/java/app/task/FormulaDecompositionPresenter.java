/*
 * Holds the formula decomposition game's state: score, a running flag, and a shifted start time
 * that tick tasks read to count down a 60-second round on the shared handler. resume starts or
 * continues the round and posts a fresh FormulaCountdownTick. pause freezes the clock and clears
 * the handler. updateScore changes the score only while the game runs. finish is called by a tick
 * when time expires; it stores the score and reports it to the view with the best and average
 * scores.
 */
package app.task;

import android.os.Handler;

import app.brain.view.StepProgressCallback;
import app.util.BrainGameScores;
import app.mvp.BasePresenter;
import app.mvp.GameView;

public final class FormulaDecompositionPresenter extends BasePresenter {

    /**
     * Ticks check this first; when it is false, a queued tick returns without reposting.
     */
    public boolean running = false;
    public int score = 0;
    /**
     * Not a duration: after resume it holds the wall-clock time the round would have started if
     * there had been no pauses.
     */
    public long elapsedTime = 0L;
    /**
     * Wall-clock time of the last pause, reset to 0 on resume.
     */
    public long startTime = 0L;
    public final Handler handler = new Handler();
    public Runnable tickTask;

    public static void finish(FormulaDecompositionPresenter presenter){
        presenter.running = false;
        // All pending ticks are cleared before saving, so no tick can update the view after the
        // final score.
        presenter.handler.removeCallbacksAndMessages(null);
        BrainGameScores.saveScore(presenter.getContext(), presenter.score, "formula_decomposition");
        int best = BrainGameScores.bestScore(presenter.getContext(), "formula_decomposition");
        int avg = BrainGameScores.averageScore(presenter.getContext(), "formula_decomposition");

        GameView v = presenter.view;
        if (v != null) {
            ((StepProgressCallback) v).onStepUpdateV(presenter.score, best, avg);
        }
    }

    public final void updateScore(boolean correct) {
        if (!running) return;
        if (correct) {
            // Correct +10, wrong -5, floored at 0: from 3, a wrong answer gives 0, not -2.
            score = score + 10;
        } else {
            score = score - 5;
            if (score < 0) {
                score = 0;
            }
        }

        GameView presenter = view;
        if (presenter != null) {
            ((StepProgressCallback) presenter).onStepStartV(score);
        }
    }

    public final void pause() {
        // A stopped game (countdown, or over) is not paused, so resume cannot restart its ticks.
        if (!running) return;
        running = false;
        // The pause moment is recorded so resume can shift the round start by the paused span.
        startTime = System.currentTimeMillis();
        handler.removeCallbacksAndMessages(null);

        GameView presenter = view;
        if (presenter != null) {
            ((StepProgressCallback) presenter).onStepCancelV();
        }
    }

    public final void resume() {
        running = true;
        long now = System.currentTimeMillis();
        // On the first resume startTime is 0, so elapsedTime becomes the current time. After a
        // 5000 ms pause, the start moves 5000 ms later and the time left is unchanged.
        elapsedTime += now - startTime;
        startTime = 0L;
        // A new tick is posted each resume; pause already removed the old one from the handler.
        tickTask = new FormulaCountdownTick(this);
        handler.post(tickTask);
    }

    @Override
    public final void onInit() {
    }

    @Override
    public final void onDestroy() {
        // Clears pending ticks so none runs against a destroyed presenter.
        handler.removeCallbacksAndMessages(null);
    }
}
