/*
 * Repeating countdown step for the formula game. While the owner is running, it computes the time
 * left in a 60-second round, pushes the whole seconds left to the view, and reposts itself every
 * 100 ms. Once time runs out it ends the game through finish.
 */
package app.task;

import app.brain.view.StepProgressCallback;
import app.mvp.GameView;

public final class FormulaCountdownTick implements Runnable {

    public final FormulaDecompositionPresenter owner;

    public FormulaCountdownTick(FormulaDecompositionPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A paused or finished game makes this return without reposting, which ends the chain.
        if (!owner.running) return;
        // owner.elapsedTime holds the round's start time, shifted later by each pause, so this
        // difference is active play time only.
        long elapsed = System.currentTimeMillis() - owner.elapsedTime;
        long remaining = 60000L - elapsed;
        if (remaining <= 0) {
            FormulaDecompositionPresenter.finish(owner);
        } else {
            // Rounded up: 59,001 ms left shows 60 and 1 ms left shows 1; zero is handled by finish
            // instead.
            int progress = (int) Math.ceil(remaining / 1000.0);

            GameView presenter = owner.view;
            if (presenter != null) {
                ((StepProgressCallback) presenter).onStepDoneV(progress);
            }

            owner.handler.postDelayed(this, 100);
        }
    }
}
