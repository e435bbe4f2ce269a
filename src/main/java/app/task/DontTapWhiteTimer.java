/*
 * Tick loop for the 60 second don't-tap-white round, driven by the TimerTask2's running flag,
 * startTime, handler and count. While time remains, it posts itself every 100 ms and reports the
 * seconds left. When time runs out, it stops the loop and saves count as a score under
 * dont_tap_white. It then reads back the best and average for that key and reports all three to
 * the view.
 */
package app.task;

import android.content.Context;
import android.os.Handler;

import app.brain.view.RangeCallback;
import app.mvp.GameView;
import app.util.BrainGameScores;

public final class DontTapWhiteTimer implements Runnable {

    public final TimerTask2 timer;

    public DontTapWhiteTimer(TimerTask2 timerTask) {
        timer = timerTask;
    }

    @Override
    public final void run() {
        long remaining;
        int ceil;
        TimerTask2 timerTask = timer;
        boolean running = timerTask.running;
        if (!running) {
            return;
        }

        long now = System.currentTimeMillis();
        long startTime = timerTask.startTime;
        long elapsed = now - startTime;
        remaining = 60000L - elapsed;
        // running is cleared and all handler callbacks are removed before the score is saved. A
        // tick that is already queued therefore returns at the running check and cannot reach this
        // branch again.
        if (remaining <= 0L) {
            timerTask.running = false;
            Handler handler = timerTask.handler;
            handler.removeCallbacksAndMessages(null);

            TimerTask2 taskPage = timer;
            Context context = taskPage.getContext();
            String scoreKey = "dont_tap_white";
            int countValue = taskPage.count;
            // The save comes before the bestScore and averageScore reads, so both are read after
            // this round's count has been stored.
            BrainGameScores.saveScore(context, countValue, scoreKey);

            TimerTask2 innerTask = timer;
            Context ctx = innerTask.getContext();
            String key = "dont_tap_white";
            int count = BrainGameScores.bestScore(ctx, key);

            TimerTask2 finalTask = timer;
            Context finalCtx = finalTask.getContext();
            String finalKey = "dont_tap_white";
            int result = BrainGameScores.averageScore(finalCtx, finalKey);

            TimerTask2 taskPageFinal = timer;
            GameView gameView = taskPageFinal.view;
            // With no view attached, the score is still saved; only the report is skipped.
            if (gameView == null) {
                return;
            }

            TimerTask2 finalPage = timer;
            int finalCount = finalPage.count;
            ((RangeCallback) gameView).onRangeUpdate(finalCount, count, result);
            return;
        }

        double remainingMillis = (double) remaining;
        // Rounding up makes the values run from 60 down to 1; for example, 100 ms left is reported
        // as 1.
        double seconds = Math.ceil(remainingMillis / (double) 1000);
        ceil = (int) seconds;
        TimerTask2 page = timer;
        GameView view = page.view;

        if (view != null) {
            ((RangeCallback) view).onRangeDone(ceil);
        }

        long delay = 100L;
        timer.handler.postDelayed(this, delay);
    }
}
