/*
 * Presenter holding the state of a timed round. stop clears running, records pauseTime in
 * wall-clock milliseconds, removes every pending callback from the handler and tells the attached
 * view the range was cancelled. onRelease also clears the handler so no posted work remains
 * queued.
 */
package app.task;

import android.os.Handler;

import app.mvp.BasePresenter;
import app.mvp.GameView;
import app.brain.view.RangeCallback;

public final class TimerTask2 extends BasePresenter {
    public float scale;
    public int count;
    public int state = 2;
    public boolean running = false;
    public long startTime = 0;
    public final Handler handler = new Handler();
    public long pauseTime = 0;

    @Override
    public final void onReset() {

    }

    @Override
    public final void onRelease() {
        handler.removeCallbacksAndMessages(null);
    }

    public final void stop() {
        running = false;
        pauseTime = System.currentTimeMillis();
        handler.removeCallbacksAndMessages(null);
        GameView gameView = view;
        if (gameView != null) {
            ((RangeCallback) gameView).onRangeCancel();
        }
    }
}
