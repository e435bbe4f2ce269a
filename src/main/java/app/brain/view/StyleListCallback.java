/*
 * View callback that delivers loaded styles as an untyped list.
 */
package app.brain.view;

import app.mvp.GameView;

import java.util.ArrayList;

public interface StyleListCallback extends GameView {

    void onStylesLoaded(final ArrayList styles);
}
