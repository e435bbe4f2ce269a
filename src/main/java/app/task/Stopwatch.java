/*
 * Holds the state of a stopwatch whose StopwatchTick reads startTime and pausedTime and reposts
 * itself every 10 ms while running is true. stopTimer ends a run: it records stopTime with
 * elapsedRealtime, removes the pending tick and tells the view the touch ended. It does nothing
 * when already stopped or when no view is attached.
 */
package app.task;

import android.os.Handler;
import android.os.SystemClock;

import app.mvp.BasePresenter;
import app.brain.view.TouchCallback;

public final class Stopwatch extends BasePresenter {
    public int count;
    public StopwatchTick tick;
    public boolean running = false;
    public long startTime = 0;
    public long stopTime = 0;
    public long pausedTime = 0;
    public final Handler handler = new Handler();

    @Override
    public final void onReset() {
    }

    @Override
    public final void onRelease() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void stopTimer() {
        if (!running || view == null) {
            return;
        }
        // running is cleared first, so a tick that runs anyway stops at its own check instead of
        // reposting.
        running = false;
        stopTime = SystemClock.elapsedRealtime();
        handler.removeCallbacks(tick);
        ((TouchCallback) view).onTouchEnd();
    }
}
