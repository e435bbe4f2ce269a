/*
 * Range callbacks: a start with a maximum, cancellation, step updates with step, total and
 * progress, and completion.
 */
package app.brain.view;

import app.mvp.GameView;

public interface RangeCallback extends GameView {

    void onRangeStart(final int max);

    void onRangeCancel();

    void onRangeUpdate(final int step, final int total, final int progress);

    void onRangeDone(final int total);
}
