/*
 * View callbacks that report a boolean flag being set, and the flag being reset.
 */
package app.brain.view;

import app.mvp.GameView;

public interface FlagCallback extends GameView {

    void onFlagSet(final boolean on);

    void onFlagReset();
}
