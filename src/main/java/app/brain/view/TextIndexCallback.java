/*
 * Text callbacks: text ready as a string, a start with a maximum, and step updates with step,
 * total and progress.
 */
package app.brain.view;

import app.mvp.GameView;

public interface TextIndexCallback extends GameView {

    void onTextReady(final String value);

    void onTextStart(final int max);

    void onTextUpdate(final int step, final int total, final int progress);
}
