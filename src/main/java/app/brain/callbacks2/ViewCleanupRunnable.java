/*
 * Runs after a start countdown: it removes the label and overlay views from their container, then
 * starts the game chosen by mode. Mode 0 resets the hand-eye game's tap count and presenter
 * counters, reports a score of 0 and starts the dot animation at 1.0, 1.0. Any other mode resets
 * the math game's timer presenter, starts its ticker and generates the first question. endAction
 * is cast to the task type for the mode, and only its activity field is used.
 */
package app.brain.callbacks2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.mvp.GameView;
import app.brain.view.ProgressCallback;
import app.brain.view.ZoomCallback;
import app.task.CountdownTicker2;
import app.task.CountdownTimer2;
import app.task.TimerPage;

import com.obvetro.retouch.activity.repair.brain.game.HandEyeCoordinationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MathCalculationGameActivity;

public final class ViewCleanupRunnable implements Runnable {
    public final int mode;
    public final Runnable endAction;
    public final ViewGroup container;
    public final TextView label;
    public final View overlay;

    public ViewCleanupRunnable(Runnable runnable, ViewGroup viewGroup, TextView textView, View view, int mode) {
        this.mode = mode;
        this.endAction = runnable;
        this.container = viewGroup;
        this.label = textView;
        this.overlay = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                HandEyeCoordinationGameActivity.StartRoundTask startRoundTask = (HandEyeCoordinationGameActivity.StartRoundTask) this.endAction;
                this.container.removeView(this.label);
                this.container.removeView(this.overlay);
                HandEyeCoordinationGameActivity handEyeCoordinationGameActivity = startRoundTask.activity;
                handEyeCoordinationGameActivity.touchCount = 0;
                TimerPage timerPage = (TimerPage) handEyeCoordinationGameActivity.presenter;
                // step 1 means the first scored round in ActionRunnable mode 2 raises it to 2, and
                // touchCount 0 makes the next tap stop dot A.
                timerPage.running = true;
                timerPage.count = 0;
                timerPage.step = 1;
                GameView gameView = timerPage.view;
                if (gameView != null) {
                    ((ZoomCallback) gameView).onZoomStart(0);
                }
                handEyeCoordinationGameActivity.gameView.startGame(1.0f, 1.0f);
                return;
            default:
                MathCalculationGameActivity.StartTimerTask startTimerTask = (MathCalculationGameActivity.StartTimerTask) this.endAction;
                this.container.removeView(this.label);
                this.container.removeView(this.overlay);
                MathCalculationGameActivity mathCalculationGameActivity = startTimerTask.activity;
                CountdownTimer2 countdownTimer = (CountdownTimer2) mathCalculationGameActivity.presenter;
                countdownTimer.running = true;
                countdownTimer.count = 0;
                // Here startTime holds the start wall-clock time, not a duration.
                countdownTimer.startTime = System.currentTimeMillis();
                GameView view = countdownTimer.view;
                if (view != null) {
                    ((ProgressCallback) view).onProgressStart(countdownTimer.count);
                }
                CountdownTicker2 countdownTicker = new CountdownTicker2(countdownTimer);
                // The ticker is stored in tickRunnable as well as posted, and generateQuestion
                // runs only after the timer has started.
                countdownTimer.tickRunnable = countdownTicker;
                countdownTimer.handler.post(countdownTicker);
                mathCalculationGameActivity.generateQuestion();
                return;
        }
    }
}
