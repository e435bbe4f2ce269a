/*
 * Hands the number memory game from countdown to play, with all game state held on the presenter.
 */
package app.brain.callbacks2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.mvp.GameView;
import app.task.NumberMemoryPresenter;
import app.task.NumberMemoryTimerTick;
import app.brain.view.TextEditCallback;

import com.obvetro.retouch.activity.repair.brain.game.NumberMemoryGameActivity;

/**
 * Runs when the countdown ends. It removes the countdown label and view, resets the score and the digit count,
 * and starts the tick and the first round.
 */
public final class NumberMemoryStartTask implements Runnable {
    public final NumberMemoryGameActivity.CountdownRunnable owner;
    public final ViewGroup container;
    public final TextView label;
    public final View view;

    public NumberMemoryStartTask(NumberMemoryGameActivity.CountdownRunnable owner, ViewGroup container, TextView label, View view) {
        this.owner = owner;
        this.container = container;
        this.label = label;
        this.view = view;
    }

    @Override
    public final void run() {
        container.removeView(label);
        container.removeView(view);
        NumberMemoryPresenter presenter = (NumberMemoryPresenter) owner.activity.presenter;
        presenter.running = true;
        presenter.checked = false;
        presenter.level = 0;
        // count starts at 3, and level 0 is what the view receives as the starting step.
        presenter.count = 3;
        // elapsedTime receives the current wall-clock time, which is a start timestamp rather than
        // a duration.
        presenter.elapsedTime = System.currentTimeMillis();
        GameView gameView = presenter.view;
        if (gameView != null) {
            ((TextEditCallback) gameView).onStepStart(presenter.level);
        }
        // The repeating tick is posted first, and then the first round is started directly.
        NumberMemoryTimerTick tick = new NumberMemoryTimerTick(presenter);
        presenter.handler.post(tick);
        presenter.startRound();
    }
}
