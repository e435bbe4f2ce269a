/*
 * View callback with a single method that receives one untyped list.
 */
package app.brain.view;

import app.mvp.GameView;

import java.util.ArrayList;

public interface ListOnlyCallback extends GameView {

    void onListOnly(final ArrayList list);
}
