/*
 * Step callbacks for a reset, a start with a maximum, cancellation, step progress, an index, and a
 * final result.
 */
package app.brain.view;

import app.mvp.GameView;

public interface StepCallback extends GameView {

    void onStepReset();

    void onStepBegin(final int max);

    void onStepCancelled();

    void onStepProgress(final int step, final int total, final int progress);

    void onStepIndex(final int idx);

    void onStepFinish(final int result);
}
