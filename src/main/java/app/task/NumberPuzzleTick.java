/*
 * One-second countdown for the number puzzle. While the CountdownTimer owner is running, each run
 * takes one second off limitSeconds and shows the new value. It then either reposts itself after
 * 1000 ms or, once the limit reaches zero or below, stops the game, saves owner.elapsed as the
 * score and reports it with the best and average.
 */
package app.task;

import app.brain.view.ExportProgressCallback;
import app.util.BrainGameScores;
import app.mvp.GameView;

/**
 * 数字拼图每秒倒计时
 */
public final class NumberPuzzleTick implements Runnable {

    public final CountdownTimer owner;

    public NumberPuzzleTick(CountdownTimer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.running) return;
        // The decrement comes before the view update, so from 30 the first tick shows 29 and the
        // thirtieth shows 0.
        owner.limitSeconds = owner.limitSeconds - 1;
        GameView presenter = owner.view;
        if (presenter != null) {
            ((ExportProgressCallback) presenter).onExportIndex(owner.limitSeconds);
        }
        // The limit is checked after reporting, so the view sees 0 before the final result.
        if (owner.limitSeconds <= 0) {
            owner.running = false;
            // All pending callbacks on the owner's handler are cleared before the score is saved.
            owner.handler.removeCallbacksAndMessages(null);
            BrainGameScores.saveScore(owner.getContext(), owner.elapsed, "number_puzzle");
            int best = BrainGameScores.bestScore(owner.getContext(), "number_puzzle");
            int avg = BrainGameScores.averageScore(owner.getContext(), "number_puzzle");

            GameView mPresenter = owner.view;
            if (mPresenter != null) {
                ((ExportProgressCallback) mPresenter).onExportUpdate(owner.elapsed, best, avg);
            }
        } else {
            owner.handler.postDelayed(this, 1000);
        }
    }
}
