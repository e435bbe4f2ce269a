/*
 * View callbacks that deliver a raw list through either of two separate methods.
 */
package app.brain.view;

import app.mvp.GameView;

import java.util.ArrayList;

public interface ListCallbackC extends GameView {

    void onListCallbackC(final ArrayList list);

    void onListCallbackD(final ArrayList list);
}
