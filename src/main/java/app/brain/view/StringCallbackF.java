/*
 * View callback that delivers a single string value.
 */
package app.brain.view;

import app.mvp.GameView;

public interface StringCallbackF extends GameView {

    void onStringF(final String value);
}
