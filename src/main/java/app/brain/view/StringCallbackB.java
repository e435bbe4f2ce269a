/*
 * View callback with one method taking a single string.
 */
package app.brain.view;

import app.mvp.GameView;

public interface StringCallbackB extends GameView {

    void onStringB(final String value);
}
