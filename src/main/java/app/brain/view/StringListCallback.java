/*
 * View callback that delivers the loaded values as a typed list of strings.
 */
package app.brain.view;

import app.mvp.GameView;

import java.util.List;

public interface StringListCallback extends GameView {

    void onStringsLoaded(final List<String> values);
}
