/*
 * Step progress callbacks: a start with a maximum, cancellation, updates with step, total and
 * progress, and completion.
 */
package app.brain.view;

import app.mvp.GameView;

public interface StepProgressCallback extends GameView {

    void onStepStartV(final int max);

    void onStepCancelV();

    void onStepUpdateV(final int step, final int total, final int progress);

    void onStepDoneV(final int total);
}
