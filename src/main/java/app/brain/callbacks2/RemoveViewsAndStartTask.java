/*
 * Clears two overlay views from their parent, then starts the formula decomposition game through
 * the activity held by the callback: it resets the presenter's running flag, score and start time,
 * reports the score to the view, posts a new timer tick and generates the first round.
 */
package app.brain.callbacks2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.task.FormulaDecompositionPresenter;
import app.task.FormulaTimerTick;

import app.brain.view.StepProgressCallback;

import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;

public final class RemoveViewsAndStartTask implements Runnable {
    public final FormulaDecompositionGameActivity.StartGameRunnable finishCallback;
    public final ViewGroup parent;
    public final TextView textView;
    public final View view;
    public RemoveViewsAndStartTask(FormulaDecompositionGameActivity.StartGameRunnable finishCallback, ViewGroup parent, TextView textView,
                        View view) {
        this.finishCallback = finishCallback;
        this.parent = parent;
        this.textView = textView;
        this.view = view;
    }

    @Override
    public final void run() {
        FormulaDecompositionGameActivity.StartGameRunnable finishCallback = this.finishCallback;
        // Throws NullPointerException here if no callback was given, before any view is removed.
        finishCallback.getClass();
        ViewGroup parent = this.parent;
        parent.removeView(this.textView);
        parent.removeView(view);
        FormulaDecompositionGameActivity activity = finishCallback.outer;
        FormulaDecompositionPresenter presenter = (FormulaDecompositionPresenter) activity.presenter;
        presenter.running = true;
        // Score is zeroed before the view is told, so the view always starts from 0.
        presenter.score = 0;
        presenter.elapsedTime = System.currentTimeMillis();

        StepProgressCallback stepProgressCallback = 
                (StepProgressCallback) presenter.view;
        if (stepProgressCallback != null) {
            stepProgressCallback.onStepStartV(presenter.score);
        }
        // A new tick replaces any earlier one stored on the presenter; posting only queues it, so
        // generateRound runs first when this task is on the handler's own thread.
        presenter.tickTask = new FormulaTimerTick(presenter);
        presenter.handler.post(presenter.tickTask);

        activity.generateRound();
    }
}
