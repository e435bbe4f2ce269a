/*
 * View callback with no arguments that signals a refresh.
 */
package app.brain.view;

import app.mvp.GameView;

public interface RefreshCallback extends GameView {

    void onRefresh();
}
