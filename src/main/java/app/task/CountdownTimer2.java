/*
 * Runs a 60-second math round on a Handler. resumeTimer posts a TimerTick that reads startTime and
 * reposts itself while running is true, pauseTimer stops it and records when, and finishTimer
 * saves the count as the score and reports it with the best and average scores. These fields are
 * shared with TimerTick. startTime and pauseTime are wall-clock milliseconds from
 * System.currentTimeMillis.
 */
package app.task;

import android.os.Handler;

import app.mvp.BasePresenter;
import app.mvp.GameView;
import app.brain.view.ProgressCallback;
import app.util.BrainGameScores;

public final class CountdownTimer2 extends BasePresenter {
    public Runnable tickRunnable;
    public int count;
    public boolean running = false;
    public long startTime = 0;
    public long pauseTime = 0;
    /**
     * new Handler() binds to the Looper of the thread that creates the presenter, so ticks run on
     * that thread.
     */
    public final Handler handler = new Handler();

    @Override
    public final void onReset() {
    }

    @Override
    public final void onRelease() {
        // A null token removes every pending callback and message, which stops any queued tick.
        handler.removeCallbacksAndMessages(null);
    }

    public final void pauseTimer() {
        running = false;
        // running is cleared before callbacks are removed, so a tick that is already executing
        // returns at its check.
        pauseTime = System.currentTimeMillis();
        handler.removeCallbacksAndMessages(null);
        GameView gameView = view;
        if (gameView != null) {
            ((ProgressCallback) gameView).onProgressCancel();
        }
    }

    public final void resumeTimer() {
        running = true;
        // Shift the start time by the time spent paused.
        long elapsedTime = System.currentTimeMillis() - pauseTime;
        startTime += elapsedTime;
        pauseTime = 0;
        // A fresh tick is created on each resume. The previous one was removed from the handler by
        // pauseTimer.
        tickRunnable = new TimerTick(this);
        handler.post(tickRunnable);
    }

    /**
     * Stops the round, removes pending ticks and saves count under the math_calculation key. The
     * score is saved before the best and average are read back.
     */
    public static void finishTimer(CountdownTimer2 timerGameActivity) {
        timerGameActivity.running = false;
        timerGameActivity.handler.removeCallbacksAndMessages(null);
        BrainGameScores.saveScore(timerGameActivity.getContext(), timerGameActivity.count, "math_calculation");
        int bestScore = BrainGameScores.bestScore(timerGameActivity.getContext(), "math_calculation");
        int averageScore = BrainGameScores.averageScore(timerGameActivity.getContext(), "math_calculation");
        GameView gameView = timerGameActivity.view;
        if (gameView != null) {
            ((ProgressCallback) gameView).onProgressUpdate(timerGameActivity.count, bestScore, averageScore);
        }
    }
}
