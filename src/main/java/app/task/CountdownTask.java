package app.task;

import app.brain.view.PlaybackCallback;
import app.util.BrainGameScores;

/**
 * Ticks every 100 ms until 60 s have passed since accumulatedMs, then ends the round.
 */
public final class CountdownTask implements Runnable {
    public final ReactionTimerPage owner;

    public CountdownTask(ReactionTimerPage p) {
        this.owner = p;
    }

    @Override
    public final void run() {
        ReactionTimerPage p = this.owner;
        if (!p.running) {
            return;
        }
        // accumulatedMs is used as the round's start timestamp here.
        long elapsed = System.currentTimeMillis() - p.accumulatedMs;
        long remaining = 60000L - elapsed;
        if (remaining <= 0) {
            p.running = false;
            // Removes this task's own pending repost, so no tick follows the end of the round.
            p.handler.removeCallbacksAndMessages(null);
            BrainGameScores.saveScore(p.getContext(), p.streak, "precision_aim");
            // Best and average are read after the save, under the same "precision_aim" key.
            int bestScore = BrainGameScores.bestScore(p.getContext(), "precision_aim");
            int historicScores = BrainGameScores.averageScore(p.getContext(), "precision_aim");
            PlaybackCallback cb = (PlaybackCallback) p.view;
            if (cb != null) {
                cb.onPlayUpdate(p.streak, bestScore, historicScores);
            }
        } else {
            // Rounds up, so 1 ms left shows 1 and 59,901 ms shows 60.
            int secondsRemaining = (int) Math.ceil(remaining / 1000.0);
            PlaybackCallback cb2 = (PlaybackCallback) p.view;
            if (cb2 != null) {
                cb2.onPlayDone(secondsRemaining);
            }
            // Reposts itself; only the running flag or the expiry branch ends the loop.
            p.handler.postDelayed(this, 100L);
        }
    }
}
