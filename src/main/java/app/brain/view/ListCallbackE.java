/*
 * View callback with one method that hands over an untyped ArrayList.
 */
package app.brain.view;

import app.mvp.GameView;

import java.util.ArrayList;

public interface ListCallbackE extends GameView {

    void onListCallbackE(final ArrayList list);
}
