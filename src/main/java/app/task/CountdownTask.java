/*
 * One tick of a 60-second countdown. It runs on the owner's handler and reposts itself every 100
 * ms while time remains; when time runs out it stops the owner, saves the streak as a score and
 * reports best and average scores to the view.
 */
package app.task;

import app.brain.view.PlaybackCallback;
import app.util.BrainGameScores;

public final class CountdownTask implements Runnable {
    public final ReactionTimerPage owner;

    public CountdownTask(ReactionTimerPage p) {
        this.owner = p;
    }

    @Override
    public final void run() {
        // Clearing the owner's running flag stops the loop, because this early return skips the
        // repost.
        if (!this.owner.running) {
            return;
        }
        // accumulatedMs serves as the start timestamp, so elapsed is wall-clock time since the
        // start.
        long elapsed = System.currentTimeMillis() - this.owner.accumulatedMs;
        long remaining = 60000L - elapsed;
        if (remaining <= 0) {
            this.owner.running = false;
            // Clears every queued message on the shared handler, not just this task, so no stray
            // tick runs after the game ends.
            this.owner.handler.removeCallbacksAndMessages(null);
            BrainGameScores.saveScore(this.owner.getContext(), this.owner.streak, "precision_aim");
            int bestScore = BrainGameScores.bestScore(this.owner.getContext(), "precision_aim");
            int historicScores = BrainGameScores.averageScore(this.owner.getContext(), "precision_aim");
            PlaybackCallback cb = (PlaybackCallback) this.owner.view;
            if (cb != null) {
                cb.onPlayUpdate(this.owner.streak, bestScore, historicScores);
            }
        } else {
            // Rounds up, so 1500 ms left shows 2 and 1 ms left shows 1; zero is never shown during
            // play.
            int secondsRemaining = (int) Math.ceil(remaining / 1000.0);
            PlaybackCallback cb2 = (PlaybackCallback) this.owner.view;
            if (cb2 != null) {
                cb2.onPlayDone(secondsRemaining);
            }
            this.owner.handler.postDelayed(this, 100L);
        }
    }
}
