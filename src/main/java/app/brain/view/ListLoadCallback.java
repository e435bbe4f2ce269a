/*
 * List callbacks for an initial load, a refresh, and a position given as an int index.
 */
package app.brain.view;

import app.mvp.GameView;

import java.util.ArrayList;

public interface ListLoadCallback extends GameView {

    void onListLoaded(final ArrayList list);

    void onListRefreshed(final ArrayList list);

    void onListPosition(final int position);
}
