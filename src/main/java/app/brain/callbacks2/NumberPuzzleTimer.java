/*
 * Adds one new number to the puzzle every second while the presenter is running. Once running is
 * false, it stops re-posting and the loop ends.
 */
package app.brain.callbacks2;

import app.task.CountdownTimer;

import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;

public final class NumberPuzzleTimer implements Runnable {
    public final NumberPuzzleGameActivity activity;

    public NumberPuzzleTimer(NumberPuzzleGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CountdownTimer task = (CountdownTimer) activity.presenter;
        if (task.running) {
            activity.spawnNumber();
            activity.handler.postDelayed(this, 1000);
        }
    }
}
