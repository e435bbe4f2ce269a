package app.brain.view;

import base.GameView;

import java.util.ArrayList;

/**
 * Receives a single raw ArrayList with no element type.
 */
public interface ListOnlyCallback extends GameView {

    void onListOnly(final ArrayList list);
}
