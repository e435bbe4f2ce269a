/*
 * Runs a per-level countdown on a Handler bound to the Looper of the thread that constructs it.
 * startTicking posts a task that reposts itself every 100 ms and reports the whole seconds left.
 * On expiry, tick deducts 5 from remainingSeconds and notifies the view. pause removes all posted
 * work and records the time, and resume shifts segmentStart past the pause and reposts a
 * CountdownTicker. running gates every tick, so it must already be true when ticking starts;
 * tickTask, segmentStart and handler are shared with CountdownTicker.
 */
package app.task;

import android.os.Handler;

import java.util.Random;

import app.mvp.BasePresenter;
import app.brain.view.StepCallback;

public final class CountdownPresenter extends BasePresenter {
    public final Handler handler = new Handler();

    public boolean running = false;

    public int remainingSeconds = 0;

    public int mode = 2;

    public long totalElapsed = 0;

    public long segmentStart = 0;

    public long pausedAt = 0;

    private static final long TICK_INTERVAL = 100L;

    public Runnable tickTask;

    public CountdownPresenter() {
        new Random();
    }

    @Override
    public final void onViewAttached() {
    }

    @Override
    public final void onViewDetached() {
        // A null token removes every pending callback and message, so no tick reaches a detached
        // view.
        handler.removeCallbacksAndMessages(null);
    }

    public final void pause() {
        running = false;
        pausedAt = System.currentTimeMillis();
        handler.removeCallbacksAndMessages(null);
        if (view != null) ((StepCallback) view).onStepCancelled();
    }

    public final void resume() {
        running = true;
        long now = System.currentTimeMillis();
        totalElapsed += now - pausedAt;
        // Shifting segmentStart by the paused span keeps that span out of the elapsed time: after
        // a 2000 ms pause the countdown resumes where it stopped.
        segmentStart += now - pausedAt;
        pausedAt = 0;
        handler.post(new ColorReactionTicker(this));
        if (tickTask != null) handler.removeCallbacks(tickTask);
        int limit = HomeDataUtils.getLevelTimeLimit(mode);
        handler.post(tickTask = new CountdownTicker(this, limit));
    }

    public final void startTicking() {
        if (tickTask != null) {
            handler.removeCallbacks(tickTask);
        }
        final int limit = HomeDataUtils.getLevelTimeLimit(mode);
        segmentStart = System.currentTimeMillis();
        tickTask = new Runnable() {
            @Override
            public void run() {
                if (!CountdownPresenter.this.running) return;
                long now = System.currentTimeMillis();
                long elapsed = now - CountdownPresenter.this.segmentStart;
                // Example: a 5000 ms limit with 3200 ms elapsed leaves 1800 ms, reported as
                // ceil(1.8) = 2 seconds.
                long remaining = limit - elapsed;
                if (remaining <= 0) {
                    tick(CountdownPresenter.this);
                } else {
                    int sec = (int) Math.ceil(remaining / 1000.0);
                    if (CountdownPresenter.this.view != null) {
                        ((StepCallback) CountdownPresenter.this.view).onStepIndex(sec);
                    }
                    CountdownPresenter.this.handler.postDelayed(this, TICK_INTERVAL);
                }
            }
        };
        handler.post(tickTask);
    }

    public static void tick(CountdownPresenter presenter) {
        if (!presenter.running) return;
        if (presenter.tickTask != null) {
            // Clearing tickTask stops the countdown and lets startTicking or resume install a
            // fresh one.
            presenter.handler.removeCallbacks(presenter.tickTask);
            presenter.tickTask = null;
        }
        // Time is up: deduct 5, never below zero
        presenter.remainingSeconds -= 5;
        if (presenter.remainingSeconds < 0) {
            presenter.remainingSeconds = 0;
        }
        if (presenter.view != null) {
            ((StepCallback) presenter.view).onStepBegin(presenter.remainingSeconds);
            ((StepCallback) presenter.view).onStepReset();
        }
    }
}
