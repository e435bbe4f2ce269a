/*
 * Runnable form of CountdownPresenter's tick loop, posted by resume with the level limit; it reads
 * running and segmentStart from the presenter on each run.
 */
package app.task;

import app.brain.view.StepCallback;

public final class CountdownTicker implements Runnable {

    public final int limitMillis;

    public final CountdownPresenter presenter;

    public CountdownTicker(CountdownPresenter presenter, int limitMillis) {
        this.presenter = presenter;
        this.limitMillis = limitMillis;
    }

    @Override
    public void run() {
        if (!presenter.running) return;
        long now = System.currentTimeMillis();
        long elapsed = now - presenter.segmentStart;
        long remaining = limitMillis - elapsed;
        if (remaining <= 0) {
            // Time expired — delegate to tick
            CountdownPresenter.tick(presenter);
        } else {
            // Rounding up keeps the display above zero until time runs out: with 50 ms left it
            // still shows 1.
            int sec = (int) Math.ceil(remaining / 1000.0);
            if (presenter.view != null) {
                ((StepCallback) presenter.view).onStepIndex(sec);
            }
            presenter.handler.postDelayed(this, 100L);
        }
    }
}
