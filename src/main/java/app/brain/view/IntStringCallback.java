/*
 * View callbacks that deliver either a single int value or a single string value.
 */
package app.brain.view;

import app.mvp.GameView;

public interface IntStringCallback extends GameView {

    void onIntValue(final int value);

    void onStringD(final String value);
}
