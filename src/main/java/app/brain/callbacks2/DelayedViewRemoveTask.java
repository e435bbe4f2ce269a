/*
 * Ends a pre-game countdown overlay and starts play for one of two games, chosen by type: 0 for
 * color reaction and any other value for visual memory. Both branches remove the label and the
 * overlay from the container, then reach the activity through the StartTask held as startTask.
 * Color reaction starts its CountdownPresenter directly: it sets the fields, notifies the view and
 * posts a ColorReactionTicker, then prepares the round. Visual memory resets its level state and
 * starts a round.
 */
package app.brain.callbacks2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.brain.view.StepCallback;
import app.mvp.GameView;
import app.task.ColorReactionTicker;
import app.task.CountdownPresenter;

import com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;

public final class DelayedViewRemoveTask implements Runnable {
    public final int type;
    public final ViewGroup container;
    public final TextView label;
    public final View overlay;
    /**
     * Must be the StartTask of the activity that matches type. It is cast in run and used only to
     * reach that activity.
     */
    public final Runnable startTask;

    public DelayedViewRemoveTask(Runnable runnable, ViewGroup viewGroup, TextView textView, View view, int type) {
        this.type = type;
        this.container = viewGroup;
        this.label = textView;
        this.overlay = view;
        this.startTask = runnable;
    }

    @Override
    public final void run() {
        int type = this.type;
        View view = this.overlay;
        TextView textView = this.label;
        ViewGroup viewGroup = this.container;
        Runnable runnable = this.startTask;
        switch (type) {
            case 0:
                ColorReactionGameActivity.StartTask startTask = (ColorReactionGameActivity.StartTask) runnable;
                startTask.getClass();
                viewGroup.removeView(textView);
                viewGroup.removeView(view);
                ColorReactionGameActivity colorReactionGameActivity = startTask.activity;
                CountdownPresenter presenter = (CountdownPresenter) colorReactionGameActivity.presenter;
                // The presenter is set up by hand: running is switched on, the seconds are reset
                // to 0 and totalElapsed is set to the current wall-clock milliseconds. Only then
                // is the view told about step 0.
                presenter.running = true;
                presenter.remainingSeconds = 0;
                presenter.totalElapsed = System.currentTimeMillis();
                GameView gameView = presenter.view;
                if (gameView != null) {
                    ((StepCallback) gameView).onStepBegin(presenter.remainingSeconds);
                }
                // The ticker is posted rather than run, so it runs later on the handler's thread.
                presenter.handler.post(new ColorReactionTicker(presenter));
                colorReactionGameActivity.prepareRound();
                ((CountdownPresenter) colorReactionGameActivity.presenter).startTicking();
                return;
            default:
                VisualMemoryGameActivity.StartTask startTask2 = (VisualMemoryGameActivity.StartTask) runnable;
                startTask2.getClass();
                viewGroup.removeView(textView);
                viewGroup.removeView(view);
                VisualMemoryGameActivity visualMemoryGameActivity = startTask2.activity;
                visualMemoryGameActivity.gameActive = true;
                visualMemoryGameActivity.tapCount = 0;
                // A new game always starts at level 1 with gridSize 3, no taps, and a score shown
                // as 0.
                visualMemoryGameActivity.level = 1;
                visualMemoryGameActivity.gridSize = 3;
                TextView textView2 = visualMemoryGameActivity.scoreText;
                if (textView2 != null) {
                    textView2.setText(String.valueOf(0));
                }
                // startRound runs only after these resets, so it sees the new level and grid size.
                visualMemoryGameActivity.startRound();
                return;
        }
    }
}
