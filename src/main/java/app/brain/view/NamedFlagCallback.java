/*
 * Callbacks that carry a string with a boolean flag, a reset with no data, and a bare string.
 */
package app.brain.view;

import app.mvp.GameView;

public interface NamedFlagCallback extends GameView {

    void onNamedFlag(final String value, final boolean on);

    void onNamedReset();

    void onNamedText(final String value);
}
