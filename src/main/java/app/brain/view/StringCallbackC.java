/*
 * View callback that hands over one string value.
 */
package app.brain.view;

import app.mvp.GameView;

public interface StringCallbackC extends GameView {

    void onStringC(final String value);
}
