/*
 * Keeps a pausable timed session. pause stops all handler work and stamps the time. resume adds
 * the span since that stamp to accumulatedMs and posts a CountdownTask. scheduleTick posts the
 * next DelayedTaskRunnable at a pace set by level. In this class streak only ever goes down, and
 * never below zero.
 */
package app.task;

import android.os.Handler;

import app.mvp.BasePresenter;
import app.brain.callbacks2.DelayedTaskRunnable;
import app.brain.view.PlaybackCallback;

public final class ReactionTimerPage extends BasePresenter {
    public final Handler handler = new Handler();
    public DelayedTaskRunnable pendingTick;

    public boolean running = false;
    public int streak = 0;
    public int level = 0;
    public long accumulatedMs = 0;
    public long resumedAt = 0;

    public void reduceStreak() {
        if (!running) {
            return;
        }
        streak = Math.max(0, streak - 1);
        if (view != null) {
            ((PlaybackCallback) view).onPlayStart(streak);
        }
    }

    public void pause() {
        running = false;
        resumedAt = System.currentTimeMillis();
        handler.removeCallbacksAndMessages(null);
        if (view != null) {
            ((PlaybackCallback) view).onPlayCancel();
        }
    }

    public void resume() {
        running = true;
        long elapsed = System.currentTimeMillis() - resumedAt;
        accumulatedMs += elapsed;
        resumedAt = 0;
        CountdownTask task = new CountdownTask(this);
        handler.post(task);
        if (view != null && !((PlaybackCallback) view).isPlaying()) {
            scheduleTick();
        }
    }

    public void scheduleTick() {
        if (!running) {
            return;
        }
        // Cancelling the previous tick keeps at most one tick pending; otherwise repeated calls
        // would stack ticks on the handler.
        if (pendingTick != null) {
            handler.removeCallbacks(pendingTick);
            pendingTick = null;
        }

        // Both values shrink as level rises and are floored. At level 10, seek is 40-4=36 and the
        // delay is 1500-400=1100 ms. Seek reaches its floor of 20 from level 50, and the delay
        // reaches its floor of 400 ms from level 28.
        int seekNext = Math.max(40 - (level / 5) * 2, 20);
        long delayNext = Math.max(1500 - (level / 2) * 80L, 400);

        if (view != null) {
            ((PlaybackCallback) view).onPlaySeek(seekNext);
        }

        pendingTick = new DelayedTaskRunnable(this, 2);
        handler.postDelayed(pendingTick, delayNext);
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {
        handler.removeCallbacksAndMessages(null);
    }
}
