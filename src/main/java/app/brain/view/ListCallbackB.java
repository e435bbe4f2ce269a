/*
 * Single-method view callback that delivers one raw, untyped list.
 */
package app.brain.view;

import app.mvp.GameView;

import java.util.ArrayList;

public interface ListCallbackB extends GameView {

    void onListCallbackB(final ArrayList list);
}
