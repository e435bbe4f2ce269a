/*
 * Single-method view callback that receives a string.
 */
package app.brain.view;

import app.mvp.GameView;

public interface StringCallbackE extends GameView {

    void onStringE(final String value);
}
