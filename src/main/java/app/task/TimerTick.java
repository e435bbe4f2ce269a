/*
 * Drives a CountdownTimer2 round. Each run measures the time since startTime, and while time
 * remains it reports the whole seconds left and reposts itself after 100 ms. At zero or below it
 * finishes the round, and it does nothing once running is false.
 */
package app.task;

import app.mvp.GameView;
import app.brain.view.ProgressCallback;

public final class TimerTick implements Runnable {
    public final CountdownTimer2 timer;

    public TimerTick(CountdownTimer2 countdowntimer2) {
        timer = countdowntimer2;
    }

    @Override
    public final void run() {

        if (!timer.running) {
            return;
        }
        CountdownTimer2 timerGameActivity = timer;
        long elapsed = System.currentTimeMillis() - timerGameActivity.startTime;
        // A round lasts 60 seconds.
        long remaining = 60000L - elapsed;

        // finishTimer does not repost, so the polling loop ends here.
        if (remaining <= 0) {
            CountdownTimer2.finishTimer(timer);
        } else {
            // Rounding up keeps the display from reaching 0 early: 59,050 ms left shows 60, and 50
            // ms left shows 1.
            int currentSecond = (int) Math.ceil(remaining / 1000.0);
            GameView gameView = timer.view;
            if (gameView != null) {
                ((ProgressCallback) gameView).onProgressDone(currentSecond);
            }
            timer.handler.postDelayed(this, 100);
        }
    }
}
