/*
 * Starts a precision aim round when the countdown ends. It removes the countdown views, resets the
 * presenter's streak and level, and records the start time. It then reports a streak of 0 to the
 * view, posts the countdown task and schedules the first tick.
 */
package app.brain.callbacks2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.brain.view.PlaybackCallback;
import app.mvp.GameView;
import app.task.CountdownTask;
import app.task.ReactionTimerPage;

import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;

public final class PrecisionAimStartTask implements Runnable {
    public final PrecisionAimGameActivity.CountdownRunnable owner;
    public final ViewGroup container;
    public final TextView label;
    public final View view;

    public PrecisionAimStartTask(PrecisionAimGameActivity.CountdownRunnable aVar, ViewGroup viewGroup, TextView textView, View view) {
        this.owner = aVar;
        this.container = viewGroup;
        this.label = textView;
        this.view = view;
    }

    @Override
    public final void run() {
        container.removeView(label);
        container.removeView(view);
        ReactionTimerPage presenter = (ReactionTimerPage) owner.activity.presenter;
        presenter.running = true;
        presenter.streak = 0;
        presenter.level = 0;
        // accumulatedMs receives the current wall-clock time in milliseconds, which is a start
        // timestamp rather than a running total.
        presenter.accumulatedMs = System.currentTimeMillis();
        GameView gameView = presenter.view;
        if (gameView != null) {
            ((PlaybackCallback) gameView).onPlayStart(presenter.streak);
        }
        // The countdown task is posted before scheduleTick runs, and both are started fresh for
        // the new round.
        CountdownTask task = new CountdownTask(presenter);
        presenter.handler.post(task);
        presenter.scheduleTick();
    }
}
