package app.brain.view;

import base.GameView;

/**
 * Receives a selected pair of strings, first and second.
 */
public interface PairStringCallback extends GameView {

    void onPairSelected(final String first, final String second);
}
