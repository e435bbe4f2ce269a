/*
 * Self-reposting tick for a fixed 60 second countdown. While the timer's running flag is set, it
 * reports the whole seconds left to the view every 100 ms. Once the time is used up, it calls
 * CountdownTimer2.finishTimer and does not repost.
 */
package app.task;

import app.brain.view.ProgressCallback;
import app.mvp.GameView;

public final class CountdownTicker2 implements Runnable {

    public final CountdownTimer2 ticker;

    public CountdownTicker2(CountdownTimer2 countdownTimer) {
        this.ticker = countdownTimer;
    }

    @Override
    public final void run() {
        // Because running is checked first, the owner can stop the loop just by clearing the flag;
        // a tick that is already posted then returns without rescheduling.
        boolean running = this.ticker.running;
        if (!running) {
            return;
        }
        long currentMillis = 60000;
        long now = System.currentTimeMillis();
        // For example, 1500 ms after startTime the remaining time is 58500, shown as 59 after
        // rounding up.
        long remaining = currentMillis - (now - ticker.startTime);
        // A remaining time of zero or less ends the loop without sending 0, so the last value the
        // view sees is 1.
        if (remaining <= 0) {
            CountdownTimer2.finishTimer(this.ticker);
            return;
        }
        double remainingMillis = (double) remaining;
        double ceil = Math.ceil(remainingMillis / (double) 1000);
        int secondsLeft = (int) ceil;
        int totalSeconds = secondsLeft;
        CountdownTimer2 timer = this.ticker;
        GameView view = timer.view;
        if (view != null) {
            ((ProgressCallback) view).onProgressDone(totalSeconds);
        }
        // Polling every 100 ms, with rounding up, lets the shown second change close to the real
        // boundary rather than up to a second late.
        this.ticker.handler.postDelayed(this, 100L);
    }
}
