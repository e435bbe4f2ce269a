/*
 * Countdown step for the number-memory game. While the owner runs, it works out the time left in a
 * 60-second window from the owner's shifted start time, shows the whole seconds left, and reposts
 * itself every 100 ms. At zero it stops the game, saves the level reached as the score, and
 * reports level, best and average to the view.
 */
package app.task;

import app.brain.view.TextEditCallback;
import app.util.BrainGameScores;
import app.mvp.GameView;

/**
 * 数字记忆定时任务
 * 60秒倒计时结束后保存成绩
 */
public final class NumberMemoryTimerTick implements Runnable {

    public final NumberMemoryPresenter owner;

    public NumberMemoryTimerTick(NumberMemoryPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A paused or stopped owner ends the chain, because this run does not repost.
        if (!owner.running) return;
        long elapsed = System.currentTimeMillis() - owner.elapsedTime;
        long remaining = 60000L - elapsed;
        if (remaining <= 0) {
            // 60秒到，保存成绩
            owner.running = false;
            // Clearing every handler callback also cancels any pending round step, not only this
            // tick.
            owner.handler.removeCallbacksAndMessages(null);
            // The stored score is the level reached.
            BrainGameScores.saveScore(owner.getContext(), owner.level, "number_memory");
            int best = BrainGameScores.bestScore(owner.getContext(), "number_memory");
            int avg = BrainGameScores.averageScore(owner.getContext(), "number_memory");

            GameView presenter = owner.view;
            if (presenter != null) {
                ((TextEditCallback) presenter).onStepUpdate(owner.level, best, avg);
            }
        } else {
            // Rounded up: 2,500 ms left shows 3, and the last visible value is 1.
            int progress = (int) Math.ceil(remaining / 1000.0);

            GameView presenter = owner.view;
            if (presenter != null) {
                ((TextEditCallback) presenter).onStepDone(progress);
            }

            owner.handler.postDelayed(this, 100);
        }
    }
}
