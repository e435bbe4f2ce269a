/*
 * Runs a repeating 100 ms tick on the owner's handler that counts down a 60-second round measured
 * from owner.totalElapsed. Each tick reports the whole seconds left. At zero it stops the round,
 * saves owner.remainingSeconds as the score and reports it with the best and average scores.
 */
package app.task;

import app.brain.view.StepCallback;
import app.util.BrainGameScores;

public final class ColorReactionTicker implements Runnable {
    public final CountdownPresenter owner;

    @Override
    public void run() {
        if (!owner.running) {
            return;
        }
        // owner.totalElapsed is treated as the round's start time. For example, 12,345 ms since
        // then leaves 47,655 ms.
        long remaining = 60000L - (System.currentTimeMillis() - owner.totalElapsed);
        if (remaining <= 0) {
            owner.running = false;
            owner.handler.removeCallbacksAndMessages((Object) null);
            BrainGameScores.saveScore(owner.getContext(), owner.remainingSeconds, "color_reaction");
            int bestScore = BrainGameScores.bestScore(owner.getContext(), "color_reaction");
            int avgScore = BrainGameScores.averageScore(owner.getContext(), "color_reaction");
            if (owner.view != null) {
                ((StepCallback) owner.view).onStepProgress(owner.remainingSeconds, bestScore, avgScore);
                return;
            }
            return;
        }
        // The value rounds up, so 47,655 ms shows as 48, and the last value shown before the end
        // branch is 1.
        int displaySeconds = (int) Math.ceil(((double) remaining) / 1000.0d);
        if (owner.view != null) {
            ((StepCallback) owner.view).onStepFinish(displaySeconds);
        }
        owner.handler.postDelayed(this, 100);
    }

    public ColorReactionTicker(CountdownPresenter owner) {
        this.owner = owner;
    }
}
