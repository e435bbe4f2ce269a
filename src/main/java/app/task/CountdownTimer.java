/*
 * Presenter that holds a handler and a NumberPuzzleTick task. stopTimer cancels the pending tick
 * and notifies the view through onExportCancel, and onExit clears every callback queued on the
 * handler.
 */
package app.task;

import android.os.Handler;

import app.brain.view.ExportProgressCallback;
import app.mvp.BasePresenter;

public final class CountdownTimer extends BasePresenter {
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * presenter.
     */
    public final Handler handler = new Handler();
    public NumberPuzzleTick task;
    public boolean running = false;
    public int elapsed = 0;
    public int limitSeconds = 60;

    public final void stopTimer() {
        // The running flag makes repeat calls no-ops, so onExportCancel fires at most once per
        // run.
        if (!this.running) {
            return;
        }
        this.running = false;
        System.currentTimeMillis();
        handler.removeCallbacks(task);
        ExportProgressCallback cb = (ExportProgressCallback) view;
        if (cb != null) cb.onExportCancel();
    }

    @Override
    public final void onEnter() {
    }

    @Override
    public final void onExit() {
        this.handler.removeCallbacksAndMessages(null);
    }
}
