/*
 * Index progress callbacks: a start with its maximum, cancellation, and completion with a total.
 */
package app.brain.view;

import app.mvp.GameView;

public interface IndexProgressCallback extends GameView {

    void onIndexStart(final int max);

    void onIndexCancel();

    void onIndexDone(final int total);
}
