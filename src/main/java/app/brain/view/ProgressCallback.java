/*
 * Progress callbacks: a start with a total, cancellation, per-step updates with step, total and
 * progress, and completion with a total.
 */
package app.brain.view;

import app.mvp.GameView;

public interface ProgressCallback extends GameView {

    void onProgressStart(final int total);

    void onProgressCancel();

    void onProgressUpdate(final int step, final int total, final int progress);

    void onProgressDone(final int total);
}
