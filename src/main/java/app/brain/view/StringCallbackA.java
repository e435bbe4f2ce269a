/*
 * View callback that receives a single string value.
 */
package app.brain.view;

import app.mvp.GameView;

public interface StringCallbackA extends GameView {

    void onStringA(final String value);
}
