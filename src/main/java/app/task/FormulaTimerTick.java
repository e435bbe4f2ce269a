/*
 * Runs the same countdown as FormulaCountdownTick. While the owner is running, it derives the
 * seconds left in a 60-second round from the owner's shifted start time, reports them, and reposts
 * itself after 100 ms. Once time is up it calls finish.
 */
package app.task;

import app.brain.view.StepProgressCallback;
import app.mvp.GameView;

/**
 * 倒计时任务，每100毫秒更新一次
 */
public final class FormulaTimerTick implements Runnable {

    public final FormulaDecompositionPresenter owner;

    public FormulaTimerTick(FormulaDecompositionPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A stopped owner ends the chain, because this run does not repost.
        if (!owner.running) return;
        // elapsedTime is the pause-adjusted start timestamp, so this is active play time.
        long elapsed = System.currentTimeMillis() - owner.elapsedTime;
        long remaining = 60000L - elapsed;
        if (remaining <= 0) {
            FormulaDecompositionPresenter.finish(owner);
        } else {
            // Rounded up, so 500 ms left still shows 1.
            int progress = (int) Math.ceil(remaining / 1000.0);

            GameView presenter = owner.view;
            if (presenter != null) {
                ((StepProgressCallback) presenter).onStepDoneV(progress);
            }

            owner.handler.postDelayed(this, 100);
        }
    }
}
