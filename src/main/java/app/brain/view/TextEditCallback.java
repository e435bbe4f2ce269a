/*
 * Text editing callbacks: text set and changed, an index, a step run with start, update, cancel
 * and result, the end of editing, and a boolean toggle.
 */
package app.brain.view;

import app.mvp.GameView;

public interface TextEditCallback extends GameView {

    void onTextSet(final String value);

    void onIndexSet(final int idx);

    void onStepStart(final int max);

    void onStepCancel();

    void onStepUpdate(final int step, final int total, final int progress);

    void onEditFinished();

    void onStepDone(final int result);

    void onTextChanged(final String value);

    void onEditToggled(final boolean on);
}
