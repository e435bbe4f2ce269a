/*
 * Updates the stopwatch label roughly every 10 ms with the elapsed seconds to two decimals, for as
 * long as the stopwatch is running and has a view.
 */
package app.task;

import android.os.SystemClock;

import java.util.Locale;

import app.brain.view.TouchCallback;

public final class StopwatchTick implements Runnable {
    public final Stopwatch watch;

    public StopwatchTick(Stopwatch stopwatch) {
        watch = stopwatch;
    }

    @Override
    public final void run() {
        if (watch.running && watch.view != null) {
            Stopwatch stopwatch = watch;
            long currentTime = SystemClock.elapsedRealtime();
            // Paused time is subtracted so pauses do not count. Example: 1,500 ms since start with
            // 0 paused gives 1.5 seconds, shown as "1.50s".
            long elapsedMillis = currentTime - stopwatch.startTime - stopwatch.pausedTime;
            float seconds = elapsedMillis / 1000.0f;
            // The default locale decides the decimal separator, so some locales show a comma.
            String timeText = String.format(Locale.getDefault(), "%.2fs", seconds);
            ((TouchCallback) stopwatch.view).onTouchLabel(timeText);
            // Reposting happens only inside the running check, so once running is false or the
            // view is gone the loop ends and a restart must post a tick again.
            watch.handler.postDelayed(this, 10);
        }
    }
}
