/*
 * View callbacks that deliver four raw lists at once, or a single updated list.
 */
package app.brain.view;

import app.mvp.GameView;

import java.util.ArrayList;

public interface FourListCallback extends GameView {

    void onQuadLoaded(final ArrayList first, final ArrayList second, final ArrayList third, final ArrayList fourth);

    void onListUpdated(final ArrayList list);
}
